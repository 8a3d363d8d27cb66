package io.branch.referral

import app.imageformat.ImageFormats
import app.jpeg.marker.MarkerDecoderFactory
import app.memory.PooledByteBuffer
import app.references.CloseableReference
import com.bugsnag.android.W_2
import com.facebook.imagepipeline.decoder.DecodeException
import decoding.DefaultDecoderHolder
import image.EncodedImage
import image.EventBuilder
import options.ImageDecodeOptions
import com.bugsnag.android.v0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObjectHolderTest {
    @Test
    fun stackFramesFromJsMapsKeepOnlyWellTypedFields() {
        val trace = ObjectHolder.parseStackFrames(listOf(
            mapOf("method" to "run", "file" to 7, "lineNumber" to 12, "frameAddress" to "0x1f", "type" to "c"),
        ))
        val frame = trace.a.single()
        assertEquals(listOf("run", null, 12L, 31L, W_2.C), listOf(frame.a, frame.b, frame.c, frame.g, frame.l))
        assertEquals(-1L, ObjectHolder.parseHexLong("ffffffffffffffff"))
        assertNull(ObjectHolder.parseHexLong("ff"))
    }

    @Test
    fun datesFromMillisIsoOrLocalFormat() {
        val dates = ObjectHolder(null as v0_2?)
        assertEquals(1500L, dates.parseDate("t1500").time)
        assertEquals(1704164645006L, dates.parseDate("2024-01-02T03:04:05.006Z").time)
        assertEquals(1704161045006L, dates.parseDate("2024-01-02T03:04:05.006+0100").time)
    }

    @Test
    fun blockingGetGivesTheCallablesValueOrItsError() {
        val value = Any()
        assertSame(value, ObjectHolder(Callable { value }, 0).blockingGet())
        val failure = IllegalStateException("no")
        val thrown = runCatching { ObjectHolder(Callable<Any> { throw failure }, 0).blockingGet() }.exceptionOrNull()
        assertSame(failure, thrown)
    }

    @Test
    fun decodeHandsMarkupToTheMarkerDecoderAndRefusesUnknownFormats() {
        val seen = mutableListOf<EncodedImage>()
        val holder = ObjectHolder(DefaultDecoderHolder(null, MarkerDecoderFactory { image, _, _, _ -> seen += image; null }), 0)
        fun image(format: app.imageformat.ImageFormat) = EncodedImage(CloseableReference.of(object : PooledByteBuffer {
            override val size = 0
            override fun get(index: Int) = 0.toByte()
        }, object : recycling.ValueReleaser { override fun release(value: Any) {} }, null), format)
        val quality = object : EventBuilder {}
        val xml = image(ImageFormats.BINARY_XML)
        assertNull(holder.decode(xml, 0, quality, ImageDecodeOptions()))
        assertSame(xml, seen.single())
        assertThrows(DecodeException::class.java) { holder.decode(image(ImageFormats.UNKNOWN), 0, quality, ImageDecodeOptions()) }
        // a GIF whose size the header did not give
        assertThrows(DecodeException::class.java) { holder.decode(image(ImageFormats.GIF), 0, quality, ImageDecodeOptions()) }
    }
}
