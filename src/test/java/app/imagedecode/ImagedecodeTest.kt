/*
 * Runs PooledBitmapDecoder with native graphics so real JPEG bytes decode. The image helper wraps
 * a byte array as a pooled buffer inside an EncodedImage marked JPEG. A successful decode returns
 * a reference to the pooled bitmap, and closing it sends the bitmap back to the pool. The
 * temporary byte buffer goes back to its own pool with 16 KiB capacity.
 */
package app.imagedecode

import android.graphics.Bitmap
import app.device2.DataConverter
import app.image.EncodedImage
import app.imageformat.ImageFormats
import app.memory.BitmapPool
import app.memory.PooledByteBuffer
import app.pool2.ByteBufferPool
import app.references.CloseableReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagedecodeTest {
    private class Pool : BitmapPool {
        val given = mutableListOf<Bitmap>()
        val released = mutableListOf<Any>()
        /**
         * Ignores the requested size and always returns an 8×6 bitmap matching the test image,
         * recording each one it hands out.
         */
        override fun get(size: Int): Bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).also { given += it }
        override fun release(value: Any) { released += value }
    }

    private fun image(bytes: ByteArray) = EncodedImage(
        CloseableReference.of(object : PooledByteBuffer {
            override val size = bytes.size
            override fun get(index: Int) = bytes[index]
        }, object : recycling.ValueReleaser { override fun release(value: Any) {} }, null), ImageFormats.JPEG)

    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun truncatedJpegDecodesIntoPooledBitmap() {
        val pool = Pool()
        val buffers = ByteBufferPool()
        val decoder = PooledBitmapDecoder(pool, buffers, DataConverter(0))
        val bytes = jpeg()
        // The length passed is two bytes short of the data, which tests a truncated JPEG. The
        // decode still fills the pooled bitmap at full width.
        val ref = decoder.decodeSampled(image(bytes), Bitmap.Config.ARGB_8888, bytes.size - 2, null)
        assertSame(pool.given.single(), ref.get())
        assertEquals(8, ref.get().width)
        ref.close()
        assertSame(pool.given.single(), pool.released.single())
        assertEquals(16 * 1024, buffers.acquire()!!.capacity())
    }

    @Test(expected = IllegalArgumentException::class)
    fun unreadableHeaderIsRejected() {
        // Three arbitrary bytes give no readable header, so decoding throws
        // IllegalArgumentException.
        PooledBitmapDecoder(Pool(), ByteBufferPool(), DataConverter(0)).decodeNormally(image(byteArrayOf(1, 2, 3)), null)
    }
}
