// Stands in for Firebase Performance's NetworkRequestMetric message: one timed network request.
package com.google.firebase.perf.v1;

public class NetworkRequestMetric {
}
