package task.continuation

/**
 * The producer side of [task]: finishes it once, with a result, an error or as cancelled.
 * Finishing it a second time throws IllegalStateException.
 */
class TaskCompletionSource {
    val task = Task2()

    fun setResult(result: Any?) {
        check(task.trySetResult(result)) { "Cannot set the result of a completed task." }
    }

    fun setCancelled() {
        check(task.trySetCancelled()) { "Cannot cancel a completed task." }
    }

    fun setError(error: Exception?) {
        synchronized(task.lock) {
            check(!task.completed) { "Cannot set the error on a completed task." }
            task.completed = true
            task.errorValue = error
            task.lock.notifyAll()
            task.runContinuations()
        }
    }
}
