// Stands in for Firebase Performance's TraceMetric proto and its builder.
package com.google.firebase.perf.v1;

public final class TraceMetric {
    public static final class Builder {
        public TraceMetric build() {
            return new TraceMetric();
        }
    }
}
