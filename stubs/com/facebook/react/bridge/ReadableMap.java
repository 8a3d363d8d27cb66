// Stand-in for React Native's read side of a bridge map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    default Dynamic getDynamic(String name) {
        return new DynamicFromMap(this, name);
    }

    Iterator<Map.Entry<String, Object>> getEntryIterator();

    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();
}
