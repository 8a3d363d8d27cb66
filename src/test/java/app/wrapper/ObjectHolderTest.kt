/*
 * Checks two ObjectHolder constructors: one wraps a ByteBuffer as an image-header reader that
 * reads big-endian values and signals the end of data, the other turns player audio settings into
 * platform AudioAttributes whose fields are read back.
 */
package app.wrapper

import android.media.AudioAttributes
import app.graphics.AudioConfig
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObjectHolderTest {
    @Test
    fun headerReaderReadsBigEndianAndStopsAtTheEnd() {
        val reader = ObjectHolder(ByteBuffer.wrap(byteArrayOf(0x12, 0x34, 0xFF.toByte(), 1, 2, 3)))
        // Bytes 0x12 then 0x34 read as one big-endian value, 0x1234 or 4660.
        assertEquals(0x1234, reader.readUnsignedShort())
        assertEquals(255.toShort(), reader.readUnsignedByte())
        val bytes = ByteArray(8)
        assertEquals(1, reader.skip(1))
        // Eight bytes are asked for but only two remain after the skip, so the count read is 2.
        assertEquals(2, reader.readBytes(8, bytes))
        assertArrayEquals(byteArrayOf(2, 3), bytes.copyOf(2))
        // Nothing is left: a skip moves nothing, a read gives -1 and a byte read fails.
        assertEquals(0, reader.skip(4))
        assertEquals(-1, reader.readBytes(1, bytes))
        assertThrows(EndOfFileException::class.java) { reader.readUnsignedByte() }
    }

    @Test
    fun playerAudioSettingsBecomePlatformAttributes() {
        // Each of the three AudioConfig values is copied unchanged into the matching attribute.
        val attributes = ObjectHolder(AudioConfig(contentType = 1, usage = 2, allowedCapturePolicy = 3)).value as AudioAttributes
        assertEquals(1, attributes.contentType)
        assertEquals(2, attributes.usage)
        assertEquals(3, attributes.allowedCapturePolicy)
    }
}
