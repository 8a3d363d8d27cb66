/*
 * Checks Task2 continuations run on an inline executor, so each callback runs as soon as its task
 * finishes. continueWith returns a task holding the callback's value. continueWithTask on a
 * cancelled task skips the callback, and a callback that throws faults the returned task.
 */
package task.continuation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContinuationTest {
    /**
     * Runs each command at once on the calling thread, so results are ready when the call returns.
     */
    private val inline = java.util.concurrent.Executor { it.run() }

    @Test
    fun continuationRunsWhenTaskCompletes() {
        val task = Task2()
        val next = task.continueWith(object : TaskCallback {
            override fun onComplete(task: Task2) = "${task.result}!"
        }, inline)

        // The continuation runs inside this call.
        task.trySetResult("done")

        assertEquals("done!", next.result)
    }

    @Test
    fun continueWithTaskSkipsContinuationOfCancelledTask() {
        val next = Task2.CANCELLED.continueWithTask(object : TaskCallback {
            override fun onComplete(task: Task2) = throw AssertionError("must not run")
        }, inline)

        // The returned task's result is the CANCELLED task itself.
        assertSame(Task2.CANCELLED, next.result)
    }

    @Test
    fun throwingContinuationFaultsTheReturnedTask() {
        val next = Task2.TRUE.continueWith(object : TaskCallback {
            override fun onComplete(task: Task2) = throw IllegalStateException("boom")
        }, inline)

        // The thrown exception is stored as the task's error, not thrown on to the test.
        assertTrue(next.isFaulted)
        assertEquals("boom", next.error!!.message)
    }
}
