/*
 * Feeds the marker scanner longer and longer prefixes of one encoded image, using the same scanner
 * each time, so its state carries over between calls. The pool lends byte arrays and counts them,
 * which lets the test check that every buffer the scanner borrows is given back.
 */
package app.jpeg

import app.imageformat.ImageFormats
import app.jpeg.marker.MarkerScanner
import app.memory.PooledByteBuffer
import app.references.CloseableReference
import app.shim.AppContext
import image.EncodedImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import recycling.ValueReleaser

class JpegTest {
    /**
     * Buffers lent minus buffers released; 0 at the end means every get was matched by a release.
     */
    private var lent = 0
    private val pool = object : AppContext {
        override fun get(size: Int): Any { lent++; return ByteArray(size) }
        override fun release(value: Any) { lent-- }
    }

    private fun image(vararg bytes: Int): EncodedImage {
        val buffer = object : PooledByteBuffer {
            override val size = bytes.size
            override fun get(index: Int) = bytes[index].toByte()
        }
        val releaser = object : ValueReleaser { override fun release(value: Any) {} }
        // The releaser does nothing, because only the scanner's pool use is being counted.
        return EncodedImage(CloseableReference.of(buffer, releaser, CloseableReference.defaultHandler), ImageFormats.JPEG)
    }

    private val head = intArrayOf(0xFF, 0xD8, 0xFF, 0xE0, 0x00, 0x04, 0x01, 0x02, 0xFF, 0xDA, 0x00, 0x04, 0x03, 0x04, 0x11, 0xFF, 0x00, 0x22)
    private val secondScan = intArrayOf(0xFF, 0xDA, 0x00, 0x03, 0x05, 0x33)

    @Test
    fun eachCompletedScanInTheGrowingImageIsReportedOnce() {
        val scanner = MarkerScanner(pool)
        // The first scan counts as complete only once the next one starts.
        assertFalse(scanner.scanRange(image(*head)))
        assertEquals(1, scanner.scanCount)

        // Appending secondScan makes this call report true, and firstFrameOffset equals head.size,
        // which is where secondScan's bytes begin.
        assertTrue(scanner.scanRange(image(*head, *secondScan)))
        assertEquals(2, scanner.scanCount)
        assertEquals(head.size, scanner.firstFrameOffset)

        // Appending 0xFF, 0xD9 reports one more scan and brings the count to 3.
        assertTrue(scanner.scanRange(image(*head, *secondScan, 0xFF, 0xD9)))
        assertEquals(3, scanner.scanCount)
        // Bytes that follow the appended 0xFF, 0xD9 are not reported as a new scan, even when
        // 0xFF, 0xDA appears after them.
        assertFalse(scanner.scanRange(image(*head, *secondScan, 0xFF, 0xD9, 0x00)))
        assertFalse(scanner.scanRange(image(*head, *secondScan, 0xFF, 0xD9, 0x00, 0xFF, 0xDA)))
        assertEquals(0, lent)
    }

    @Test
    fun aStreamWithoutStartOfImageIsGivenUp() {
        val scanner = MarkerScanner(pool)
        // A stream that does not open the way the scanner requires leaves it in state 6 with no
        // scans counted.
        assertFalse(scanner.scanRange(image(0x89, 0x50, 0xFF, 0xDA)))
        assertEquals(6, scanner.state)
        assertEquals(0, scanner.scanCount)
    }
}
