/*
 * Checks the transcoder that turns a GIF resource into its bytes, and the lookups of
 * TranscoderRegistry. gif wraps a buffer in a GifDrawable resource, and transcoding returns a
 * resource whose value is that buffer's bytes, while IDENTITY hands back the same resource. The
 * registry cases show encoders found for a subclass of their registered class, and the transcode
 * classes listed for a resource and target pair.
 */
package app.transcode

import android.app.Application
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import decode.gif.GifFrameSource
import engine.Resource
import load.EventBuilder
import load.Options
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import registry.EncoderEntry
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranscodeTest {
    private fun gif(buffer: ByteBuffer) = Resource { GifDrawable(GifFrameSource(buffer)) }

    @Test
    fun gifDrawableBecomesItsBytes() {
        // Any content works here, since the check is that output equals input byte for byte.
        val bytes = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61)
        val whole = gif(ByteBuffer.wrap(bytes))
        assertArrayEquals(bytes, GifBytesTranscoder(1).transcode(whole, Options()).get() as ByteArray)
        // A slice of a larger array is copied out, not handed on.
        val sliced = ByteBuffer.wrap(byteArrayOf(1, 2) + bytes, 2, 6).slice()
        val out = GifBytesTranscoder(1).transcode(gif(sliced), Options()).get() as ByteArray
        assertArrayEquals(bytes, out)
        // IDENTITY returns the very resource it was given.
        assertSame(whole, GifBytesTranscoder.IDENTITY.transcode(whole, Options()))
    }

    @Test
    fun encoderAndTranscodeClassLookups() {
        val encoders = TranscoderRegistry(0)
        val drawableEncoder = object : EventBuilder {}
        encoders.entries.add(EncoderEntry(Drawable::class.java, drawableEncoder))
        // GifDrawable is a Drawable, so the encoder registered for Drawable is found for it, while
        // String matches nothing and gets null.
        assertSame(drawableEncoder, encoders.getEncoder(GifDrawable::class.java))
        assertNull(encoders.getEncoder(String::class.java))

        val transcoders = TranscoderRegistry(1)
        transcoders.entries.add(TranscoderEntry(GifDrawable::class.java, ByteArray::class.java, GifBytesTranscoder(1)))
        transcoders.entries.add(TranscoderEntry(Drawable::class.java, ByteArray::class.java, GifBytesTranscoder(1)))
        // Two entries convert a GifDrawable to ByteArray, yet ByteArray is listed once.
        assertEquals(listOf(ByteArray::class.java), transcoders.findTranscodeClasses(GifDrawable::class.java, ByteArray::class.java))
        // Asking for Drawable, which GifDrawable already is, returns [Drawable] even though no
        // entry targets it.
        assertEquals(listOf(Drawable::class.java), transcoders.findTranscodeClasses(GifDrawable::class.java, Drawable::class.java))
        // A resource class with no entry gives an empty list.
        assertEquals(emptyList<Class<*>>(), transcoders.findTranscodeClasses(String::class.java, ByteArray::class.java))
    }
}
