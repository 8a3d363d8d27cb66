package scheduler

/**
 * Holds jobs in two lists swapped under lock: producers add to queued while the jobs in running
 * are executed.
 */
interface TaskBuffer {
    val lock: Any
    var running: Any
    var queued: Any
}
