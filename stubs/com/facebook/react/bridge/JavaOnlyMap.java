// Stand-in for React Native's Java-backed bridge map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> backingMap = new LinkedHashMap<>();

    @Override public boolean hasKey(String name) { return backingMap.containsKey(name); }
    @Override public boolean isNull(String name) { return backingMap.get(name) == null; }
    /**
     * React Native's JavaOnlyMap casts the raw value, so a missing key gives a
     * NullPointerException there rather than the NoSuchKeyException thrown here.
     */
    @Override public boolean getBoolean(String name) { return (Boolean) held(name); }
    @Override public double getDouble(String name) { return ((Number) held(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) held(name)).intValue(); }

    /** A primitive read of a key the map does not hold fails as on the native side. */
    private Object held(String name) {
        if (!backingMap.containsKey(name)) throw new NoSuchKeyException(name);
        return backingMap.get(name);
    }
    @Override public String getString(String name) { return (String) backingMap.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) backingMap.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) backingMap.get(name); }
    @Override public ReadableType getType(String name) { return ReadableType.of(backingMap.get(name)); }
    @Override public Iterator<Map.Entry<String, Object>> getEntryIterator() { return backingMap.entrySet().iterator(); }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = backingMap.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return keys.hasNext(); }
            @Override public String nextKey() { return keys.next(); }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : backingMap.entrySet()) {
            Object v = e.getValue();
            if (v instanceof ReadableMap) v = ((ReadableMap) v).toHashMap();
            else if (v instanceof ReadableArray) v = ((ReadableArray) v).toArrayList();
            result.put(e.getKey(), v);
        }
        return result;
    }

    @Override public void putNull(String key) { backingMap.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { backingMap.put(key, value); }
    @Override public void putDouble(String key, double value) { backingMap.put(key, value); }
    @Override public void putInt(String key, int value) { backingMap.put(key, value); }
    @Override public void putString(String key, String value) { backingMap.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { backingMap.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { backingMap.put(key, value); }

    @Override
    public void merge(ReadableMap source) {
        // Reads any ReadableMap through its entry iterator. React Native's JavaOnlyMap casts the
        // source to JavaOnlyMap, so other map types fail there.
        Iterator<Map.Entry<String, Object>> it = source.getEntryIterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            backingMap.put(e.getKey(), e.getValue());
        }
    }

    @Override
    public WritableMap copy() {
        JavaOnlyMap copy = new JavaOnlyMap();
        copy.merge(this);
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyMap && backingMap.equals(((JavaOnlyMap) o).backingMap); }
    @Override public int hashCode() { return backingMap.hashCode(); }
    @Override public String toString() { return backingMap.toString(); }
}
