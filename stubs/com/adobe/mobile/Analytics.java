// Stand-in for Adobe Mobile SDK v4's Analytics: a plain stand-in for the analytics service that
// keeps the tracked actions in memory instead of sending them.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    /** Each tracked action with its context data, oldest first. */
    public static final List<Map.Entry<String, Map<String, Object>>> tracked = new ArrayList<>();

    public static void trackAction(String action, Map<String, Object> contextData) {
        tracked.add(new java.util.AbstractMap.SimpleEntry<>(action, contextData == null ? null : new HashMap<>(contextData)));
    }
}
