// Stands in for MoEngage's TrafficSource: where the app open came from.
package com.moengage.core.internal.model.analytics;

public class TrafficSource {
}
