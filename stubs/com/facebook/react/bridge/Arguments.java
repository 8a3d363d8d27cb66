// Stand-in for React Native's factory of bridge maps and arrays.
package com.facebook.react.bridge;

import android.os.Bundle;
import java.util.List;
import java.util.Map;

public class Arguments {
    /**
     * React Native's Arguments returns native-backed maps and arrays here, where this stub returns
     * the Java-backed JavaOnlyMap and JavaOnlyArray.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableMap result = createMap();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) put(result, e.getKey(), e.getValue());
        }
        return result;
    }

    public static WritableArray fromList(List<?> list) {
        WritableArray result = createArray();
        for (Object v : list) push(result, v);
        return result;
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap result = createMap();
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            put(result, key, v instanceof Bundle ? fromBundle((Bundle) v) : v);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void put(WritableMap map, String key, Object v) {
        // A value of a type not matched here is stored as its toString(). React Native's
        // fromBundle instead throws IllegalArgumentException for a value it cannot convert.
        if (v == null) map.putNull(key);
        else if (v instanceof Boolean) map.putBoolean(key, (Boolean) v);
        else if (v instanceof Integer) map.putInt(key, (Integer) v);
        else if (v instanceof Number) map.putDouble(key, ((Number) v).doubleValue());
        else if (v instanceof ReadableMap) map.putMap(key, (ReadableMap) v);
        else if (v instanceof ReadableArray) map.putArray(key, (ReadableArray) v);
        else if (v instanceof Map) map.putMap(key, makeNativeMap((Map<String, Object>) v));
        else if (v instanceof List) map.putArray(key, fromList((List<?>) v));
        else map.putString(key, v.toString());
    }

    @SuppressWarnings("unchecked")
    private static void push(WritableArray array, Object v) {
        if (v == null) array.pushNull();
        else if (v instanceof Boolean) array.pushBoolean((Boolean) v);
        else if (v instanceof Integer) array.pushInt((Integer) v);
        else if (v instanceof Number) array.pushDouble(((Number) v).doubleValue());
        else if (v instanceof ReadableMap) array.pushMap((ReadableMap) v);
        else if (v instanceof ReadableArray) array.pushArray((ReadableArray) v);
        else if (v instanceof Map) array.pushMap(makeNativeMap((Map<String, Object>) v));
        else if (v instanceof List) array.pushArray(fromList((List<?>) v));
        else array.pushString(v.toString());
    }
}
