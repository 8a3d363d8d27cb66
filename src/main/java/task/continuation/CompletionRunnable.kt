package task.continuation

import java.util.concurrent.CancellationException

/**
 * Runs [continuation] on a finished [task] and passes its outcome to [source]. Mode 1 sets the
 * returned value as the result; any other mode expects a [Task2] (or null) back and finishes
 * [source] when that task does. A thrown CancellationException cancels, any other exception
 * becomes the error.
 */
class CompletionRunnable(
    val continuation: TaskCallback,
    val task: Task2,
    val source: TaskCompletionSource,
    val mode: Int,
) : Runnable {
    override fun run() {
        try {
            val result = continuation.onComplete(task)
            when {
                mode == 1 -> source.setResult(result)
                result == null -> source.setResult(null)
                else -> (result as Task2).continueWith(TaskCompletionHandler(source, mode), TaskExecutors.executor)
            }
        } catch (exception: CancellationException) {
            source.setCancelled()
        } catch (exception: Exception) {
            source.setError(exception)
        }
    }
}
