// Stand-in for Adobe Mobile SDK v4's AudienceManager: signals are kept in memory, the callback gets
// no segments back.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AudienceManager {
    public interface AudienceManagerCallback<T> {
        void call(T item);
    }

    public static final List<Map<String, Object>> signals = new ArrayList<>();

    public static void signalWithData(Map<String, Object> data, AudienceManagerCallback<Map<String, Object>> callback) {
        signals.add(new HashMap<>(data));
        if (callback != null) callback.call(new HashMap<>());
    }
}
