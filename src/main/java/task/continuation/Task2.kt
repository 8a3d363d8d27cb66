/*
 * A task that completes at most once, through trySetResult or trySetCancelled, with all state
 * guarded by one monitor, lock. Callbacks registered before completion wait in continuations until
 * completion runs them. continueWith, continueWithTask and runContinuation each return a new
 * TaskCompletionSource's task. Each queues the callback if the task is unfinished, or runs it
 * right away, on an executor or on the calling thread, if it is finished.
 */
package task.continuation

import com.facebook.react.runtime.internal.bolts.ExecutorException

import react.host.InlineContinuation
import react.host.ScheduledContinuation

import tasks.TaskContract

import java.util.concurrent.Executor

class Task2 : TaskContract {

    val lock = java.lang.Object()

    var completed = false
    var cancelled = false

    var resultValue: Any? = null
    var errorValue: Exception? = null

    /**
     * Pending callbacks; runContinuations runs and then clears them.
     */
    val continuations = mutableListOf<TaskCallback>()

    constructor()

    constructor(value: Boolean?) {
        // Completes in the constructor, before any callback can be queued.
        trySetResult(value)
    }

    /** Creates an already cancelled task; the argument only selects this constructor. */
    constructor(marker: Int) {
        trySetCancelled()
    }

    val error: Exception? get() = synchronized(lock) { errorValue }

    val result: Any? get() = synchronized(lock) { resultValue }

    val isCompleted: Boolean get() = synchronized(lock) { cancelled }

    /**
     * The error getter takes lock again; JVM monitors are reentrant, so this does not block.
     */
    val isFaulted: Boolean get() = synchronized(lock) { error != null }

    fun continueWith(
        continuation: TaskCallback,
        executor: Executor,
    ): Task2 {
        val action = TaskCompletionSource()
        val completed: Boolean
        // Checking completed and queuing in one locked block means a concurrent completion either
        // finds the callback queued or is seen here, so the callback is not lost.
        synchronized(lock) {
            synchronized(lock) { completed = this.completed }
            if (!completed) {
                continuations.add(
                    ScheduledContinuation(
                        action,
                        1,
                        continuation,
                        executor,
                    )
                )
            }
        }
        if (completed) {
            try {
                // Runs outside the lock. If execute throws, for example with
                // RejectedExecutionException, the returned task fails with an ExecutorException
                // wrapping it.
                executor.execute(CompletionRunnable(continuation, this@Task2, action, 1))
            } catch (exception: Exception) {
                action.setError(ExecutorException(exception))
            }
        }
        return action.task
    }

    fun continueWithTask(continuation: TaskCallback, executor: Executor): Task2 {
        // Wraps the callback in TaskContinuation mode 0 and schedules that wrapper on the
        // executor.
        return continueWith(TaskContinuation(continuation, 0), executor)
    }

    fun runContinuations() {
        synchronized(lock) {
            // Callbacks run while lock is held. Checked exceptions are rethrown wrapped in
            // RuntimeException, and unchecked ones are rethrown as they are.
            continuations.forEach { continuation ->
                try {
                    continuation.onComplete(this)
                } catch (exception: RuntimeException) {
                    throw exception
                } catch (exception: Exception) {
                    throw RuntimeException(exception)
                }
            }
            continuations.clear()
        }
    }

    fun trySetCancelled(): Boolean {
        synchronized(lock) {
            // Only the first completion wins: after trySetResult(1), a later trySetCancelled
            // returns false and the result stays 1.
            if (!completed) {
                completed = true
                cancelled = true
                lock.notifyAll()
                runContinuations()
                return true
            }
            return false
        }
    }

    fun trySetResult(result: Any?): Boolean {
        synchronized(lock) {
            if (!completed) {
                completed = true
                resultValue = result
                lock.notifyAll()
                runContinuations()
                return true
            }
            return false
        }
    }

    companion object {

        /**
         * Shared instances that are already finished, so trySetResult and trySetCancelled on them
         * return false.
         */
        @JvmField
        val EMPTY = Task2(null as Boolean?)

        @JvmField
        val TRUE = Task2(true)

        @JvmField
        val FALSE = Task2(false)

        @JvmField
        val CANCELLED = Task2(0)

        /** Runs the continuation on the calling thread once the task is done. */
        @JvmStatic
        fun runContinuation(task: Task2, continuation: TaskCallback): Task2 {
            val taskCompletionSource = TaskCompletionSource()
            val completed: Boolean
            synchronized(task.lock) {
                synchronized(task.lock) { completed = task.completed }
                if (!completed) {
                    task.continuations.add(
                        InlineContinuation(
                            4,
                            taskCompletionSource,
                            continuation
                        )
                    )
                }
            }
            // Already finished: CompletionRunnable runs here rather than through an executor, and
            // anything it throws fails the returned task with ExecutorException.
            if (completed) {
                try {
                    CompletionRunnable(continuation, task, taskCompletionSource, 0).run()
                } catch (exception: Exception) {
                    taskCompletionSource.setError(ExecutorException(exception))
                }
            }
            return taskCompletionSource.task
        }
    }
}
