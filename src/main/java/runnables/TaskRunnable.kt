package runnables

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import task.continuation.TaskCompletionSource

/**
 * Runs [callable] on the executor it was handed to and finishes [source] with its outcome: the
 * value as the result, a CancellationException as cancelled, any other exception as the error.
 */
class TaskRunnable(val kind: Int, val callable: Callable<*>, val source: TaskCompletionSource) : Runnable {
    override fun run() {
        try {
            source.setResult(callable.call())
        } catch (e: CancellationException) {
            source.setCancelled()
        } catch (e: Exception) {
            source.setError(e)
        }
    }
}
