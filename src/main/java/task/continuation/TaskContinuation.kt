package task.continuation

class TaskContinuation(
    val continuation: TaskCallback,
    val mode: Int,
) : TaskCallback {

    /**
     * Mode 0 runs the continuation inline on the calling thread. Any other mode schedules it on
     * TaskExecutors.executor. In both modes, isCompleted yields CANCELLED and a fault gives a task
     * failed with the same error.
     */
    override fun onComplete(task: Task2): Task2 {
        return when (mode) {
            0 -> {
                when {
                    task.isCompleted -> Task2.CANCELLED
                    task.isFaulted -> TaskCompletionSource().apply { setError(task.error) }.task
                    else -> {
                        Task2.runContinuation(task, continuation)
                    }
                }
            }
            else -> {
                when (task.isCompleted) {
                    true -> Task2.CANCELLED
                    else -> when {
                        task.isFaulted -> TaskCompletionSource().apply { setError(task.error) }.task
                        else -> task.continueWith(continuation, TaskExecutors.executor)
                    }
                }
            }
        }
    }
}
