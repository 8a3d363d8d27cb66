package app.device2

import android.app.Application
import com.facebook.react.runtime.internal.bolts.ExecutorException
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CodecAdapterTest {
    @Test
    fun taskCarriesTheCallablesValueOrError() {
        val inline = Executor { it.run() }
        assertEquals("done", CodecAdapter.executeAsTask(Callable { "done" }, inline).result)
        val failed = CodecAdapter.executeAsTask(Callable { throw IllegalStateException("boom") }, inline)
        assertEquals("boom", failed.error!!.message)
    }

    @Test
    fun rejectedRunFaultsTheTaskInsteadOfThrowing() {
        val rejecting = Executor { throw RejectedExecutionException("full") }
        val task = CodecAdapter.executeAsTask(Callable { "never" }, rejecting)
        assertTrue(task.error is ExecutorException)
    }
}
