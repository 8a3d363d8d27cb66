/*
 * Robolectric tests of StreamGifDecoder built with the default image header parser and a
 * ByteBufferGifDecoder. A GIF89a header followed by 40,000 filler bytes must decode and come back
 * byte for byte through GifBytesTranscoder. With animation disabled, or with a PNG signature, the
 * decoder's checks are expected to give false, and the PNG gives no resource.
 */
package decode.gif

import app.transcode.GifBytesTranscoder
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import load.Options
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class GifTest {
    /**
     * The filler counts 0 to 255 over and over; only the six-byte signature marks the data as GIF.
     */
    private val gif = "GIF89a".toByteArray() + ByteArray(40000) { it.toByte() }
    private val decoder = StreamGifDecoder(arrayListOf(DefaultImageHeaderParser()), ByteBufferGifDecoder(), null)

    @Test
    fun gifStreamDecodesToADrawableWhoseBytesTranscodeBack() {
        val stream = ByteArrayInputStream(gif)
        assertTrue(decoder.b(stream, Options()))
        val resource = decoder.a(stream, 10, 10, Options())
        val bytes = GifBytesTranscoder(1).transcode(resource, Options()).get() as ByteArray
        assertArrayEquals(gif, bytes)
    }

    @Test
    fun onlyAnimatedGifsAreHandled() {
        assertFalse(decoder.b(ByteArrayInputStream(gif), Options().set(GifOptions.DISABLE_ANIMATION, true)))
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        assertFalse(decoder.b(ByteArrayInputStream(png), Options()))
        assertNull(decoder.a(ByteArrayInputStream(png), 1, 1, Options()))
    }
}
