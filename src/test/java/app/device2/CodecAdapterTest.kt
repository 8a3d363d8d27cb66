/*
 * Tests two CodecAdapter entry points. executeAsTask runs a Callable on a given Executor and
 * records its value or error on the returned task. startCodec creates a MediaCodec by name from a
 * CodecConfiguration and starts it.
 */
package app.device2

import android.app.Application
import com.facebook.react.runtime.internal.bolts.ExecutorException
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.media.MediaFormat
import codec.CodecConfiguration
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CodecAdapterTest {
    @Test
    fun taskCarriesTheCallablesValueOrError() {
        // Runs work inline, so the task is already finished when executeAsTask returns.
        val inline = Executor { it.run() }
        assertEquals("done", CodecAdapter.executeAsTask(Callable { "done" }, inline).result)
        val failed = CodecAdapter.executeAsTask(Callable { throw IllegalStateException("boom") }, inline)
        assertEquals("boom", failed.error!!.message)
    }

    @Test
    fun rejectedRunFaultsTheTaskInsteadOfThrowing() {
        val rejecting = Executor { throw RejectedExecutionException("full") }
        // An executor that refuses the work faults the task with an ExecutorException rather than
        // throwing out of executeAsTask.
        val task = CodecAdapter.executeAsTask(Callable { "never" }, rejecting)
        assertTrue(task.error is ExecutorException)
    }

    @Test
    fun codecIsCreatedByNameConfiguredAndStarted() {
        val info = MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").build()
        val format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)
        val session = CodecAdapter(0).startCodec(CodecConfiguration(info, format, null, null))
        // The codec name comes from the MediaCodecInfo in the configuration.
        assertEquals("test.aac.decoder", session.codec.name)
        // Only a started codec hands out input buffers.
        assertTrue(session.codec.dequeueInputBuffer(0) >= 0)
        session.release()
    }
}
