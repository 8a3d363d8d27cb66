// Stands in for Firebase Performance's AppStartTrace: a logs the built app-start trace (kept here).
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.v1.TraceMetric;
import java.util.ArrayList;
import java.util.List;

public class AppStartTrace {
    public final List<TraceMetric> logged = new ArrayList<>();

    public static void a(AppStartTrace trace, TraceMetric.Builder builder) {
        trace.logged.add(builder.build());
    }
}
