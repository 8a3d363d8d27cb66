// Stands in for Fresco's EncodedImage (renamed): encoded bytes in a pooled buffer, their format and the sample size to decode at.
package image

import app.imageformat.ImageFormat
import app.memory.PooledByteBuffer
import app.references.CloseableReference
import java.io.ByteArrayInputStream
import java.io.InputStream

class EncodedImage(
    @JvmField val pooledBuffer: CloseableReference<PooledByteBuffer>,
    @JvmField val imageFormat: ImageFormat,
    @JvmField var sampleSize: Int = 1,
) {
    val size: Int get() = pooledBuffer.get().size

    val format: ImageFormat get() = imageFormat

    /** Size, rotation and colour space as read from the header; unknown (-1, 0, null) here. */
    var width = -1
    var height = -1
    var rotationAngle = 0
    var exifOrientation = 0
    var colorSpace: android.graphics.ColorSpace? = null

    /** The header is not parsed here: the values above stay as set. */
    fun ensureMetadata() {}

    /** Gives the bytes back to their pool. */
    fun close() = pooledBuffer.close()

    /** A new stream over the bytes on each read. */
    val inputStream: InputStream
        get() {
            val buffer = pooledBuffer.get()
            return ByteArrayInputStream(ByteArray(buffer.size) { buffer[it] })
        }
}
