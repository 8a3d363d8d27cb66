// Stands in for Media3's synchronous codec adapter (renamed), with a MediaDataSource over a byte buffer.
package media

import android.media.MediaCodec
import android.media.MediaDataSource
import codec.CodecSession
import java.nio.ByteBuffer

class SynchronousCodecAdapter(override val codec: MediaCodec) : CodecSession {
    override fun release() {
        codec.release()
    }
}

/** Reads from a duplicate of the buffer, so the caller's position stays as it was. */
class ByteBufferMediaSource(buffer: ByteBuffer) : MediaDataSource() {
    private val data = buffer.duplicate().also { it.rewind() }

    override fun readAt(position: Long, out: ByteArray, offset: Int, size: Int): Int {
        if (position >= data.limit()) return -1
        val count = minOf(size.toLong(), data.limit() - position).toInt()
        data.position(position.toInt())
        data.get(out, offset, count)
        return count
    }

    override fun getSize(): Long = data.limit().toLong()

    override fun close() {}
}
