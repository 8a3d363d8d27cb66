// Stands in for a disk-cache library's background-work settings (renamed): eviction policy, size limit, interval.
package worker

class WorkerSettings(val policy: Any?, val limit: Long, val interval: Long)
