// Stands in for Firebase Performance's GaugeMetric message: device gauge readings of a session.
package com.google.firebase.perf.v1;

public class GaugeMetric {
}
