// Stands in for the data-transport runtime's ClientHealthMetricsStore: loads the stored client metrics.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
    Object loadClientMetrics();
}
