package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a map from alternating keys and values, keeping their order. */
public final class MapFactory {
    private MapFactory() {
    }

    public static Map mapOf(Object... keysAndValues) {
        Map map = new LinkedHashMap(keysAndValues.length / 2);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
