package react.host

import com.facebook.react.runtime.internal.bolts.ExecutorException
import task.continuation.CompletionRunnable
import task.continuation.Task2
import task.continuation.TaskCallback
import task.continuation.TaskCompletionSource
import java.util.concurrent.Executor

/**
 * Queued on an unfinished task by continueWith: once the task is done, runs [continuation] on
 * [executor] in the given [mode]. An executor that refuses the work fails [source].
 */
class ScheduledContinuation(
    val source: TaskCompletionSource,
    val mode: Int,
    val continuation: TaskCallback,
    val executor: Executor,
) : TaskCallback {
    override fun onComplete(task: Task2) {
        try {
            executor.execute(CompletionRunnable(continuation, task, source, mode))
        } catch (exception: Exception) {
            source.setError(ExecutorException(exception))
        }
    }
}
