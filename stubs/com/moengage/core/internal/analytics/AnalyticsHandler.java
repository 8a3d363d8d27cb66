// Stands in for MoEngage's AnalyticsHandler: a records the traffic source of the session.
package com.moengage.core.internal.analytics;

import com.moengage.core.internal.model.analytics.TrafficSource;

public class AnalyticsHandler {
    public TrafficSource trafficSource;

    public static void a(AnalyticsHandler handler, TrafficSource source) {
        handler.trafficSource = source;
    }
}
