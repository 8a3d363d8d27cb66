/*
 * Copies a finished Task2's outcome into a TaskCompletionSource: isCompleted becomes cancelled, an
 * error is passed on, and otherwise the result is passed on. The checks run in that order, so
 * isCompleted wins over an error.
 */
package task.continuation

class TaskCompletionHandler(
    val completion: TaskCompletionSource,
    val mode: Int,
) : TaskCallback {

    override fun onComplete(task: Task2) {
        when (mode) {
            0 -> when {
                task.isCompleted -> completion.setCancelled()
                task.isFaulted -> completion.setError(task.error)
                else -> completion.setResult(task.result)
            }
            else -> when {
                task.isCompleted -> completion.setCancelled()
                task.isFaulted -> completion.setError(task.error)
                else -> completion.setResult(task.result)
            }
        }
    }
}
