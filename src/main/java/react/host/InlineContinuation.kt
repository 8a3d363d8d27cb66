package react.host

import task.continuation.CompletionRunnable
import task.continuation.Task2
import task.continuation.TaskCallback
import task.continuation.TaskCompletionSource

/**
 * Queued on an unfinished task by Task2.runContinuation: once the task is done, runs
 * [continuation] on the thread that finished it and finishes [source] when the task it returns
 * does.
 */
class InlineContinuation(
    val kind: Int,
    val source: TaskCompletionSource,
    val continuation: TaskCallback,
) : TaskCallback {
    override fun onComplete(task: Task2) {
        CompletionRunnable(continuation, task, source, 0).run()
    }
}
