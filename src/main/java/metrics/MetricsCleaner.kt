package metrics

/** Removes uploaded metrics from the store; the work runs as a task on the metrics worker. */
class MetricsCleaner(@JvmField val database: MetricsDatabase)
