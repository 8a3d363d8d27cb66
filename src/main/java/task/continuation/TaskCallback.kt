package task.continuation

/**
 * Runs when a [Task2] finishes. The value returned becomes the result of the task that
 * continueWith hands back; callbacks that only pass an outcome on return Unit.
 */
interface TaskCallback {
    fun onComplete(task: Task2): Any?
}
