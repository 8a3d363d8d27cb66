// Stands in for Firebase Performance's TransportManager: keeps the metrics logged, with the app state at the time; nothing is sent.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import java.util.ArrayList;
import java.util.List;

public class TransportManager {
    public final List<Object> logged = new ArrayList<>();
    public final List<ApplicationProcessState> states = new ArrayList<>();

    /**
     * Unlike Firebase Performance, nothing checks whether collection is enabled or rate-limited
     * before a metric is kept. The lock keeps logged and states index-aligned.
     */
    private static void log(TransportManager manager, Object metric, ApplicationProcessState state) {
        synchronized (manager) {
            manager.logged.add(metric);
            manager.states.add(state);
        }
    }

    public static void f(TransportManager manager, GaugeMetric metric, ApplicationProcessState state) {
        log(manager, metric, state);
    }

    public static void c(TransportManager manager, TraceMetric metric, ApplicationProcessState state) {
        log(manager, metric, state);
    }

    public static void d(TransportManager manager, NetworkRequestMetric metric, ApplicationProcessState state) {
        log(manager, metric, state);
    }
}
