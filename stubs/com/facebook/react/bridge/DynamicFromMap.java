// Stand-in for React Native's DynamicFromMap: a Dynamic reading one key of a bridge map.
package com.facebook.react.bridge;

public final class DynamicFromMap implements Dynamic {
    private final ReadableMap map;
    private final String name;

    public DynamicFromMap(ReadableMap map, String name) {
        this.map = map;
        this.name = name;
    }

    @Override public boolean isNull() { return !map.hasKey(name) || map.isNull(name); }

    @Override public ReadableType getType() { return isNull() ? ReadableType.Null : map.getType(name); }

    @Override public double asDouble() { return map.getDouble(name); }

    @Override public String asString() { return map.getString(name); }
}
