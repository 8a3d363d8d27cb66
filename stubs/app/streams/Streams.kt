// Stands in for Fresco's LimitedInputStream and TailAppendingInputStream (renamed).
package app.streams

import java.io.FilterInputStream
import java.io.InputStream

/** Reads at most limit bytes of the wrapped stream. */
class LimitedStream(input: InputStream, private var limit: Int) : FilterInputStream(input) {
    /**
     * Unlike Fresco's LimitedInputStream, which caps both at the remaining limit, this stub leaves
     * skip and available unlimited.
     */
    override fun read(): Int {
        if (limit <= 0) return -1
        val b = super.read()
        if (b != -1) limit--
        return b
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (limit <= 0) return -1
        val n = super.read(buffer, offset, minOf(length, limit))
        if (n > 0) limit -= n
        return n
    }
}

/** Reads the wrapped stream, then the tail bytes. */
class EoiAppendingStream(input: InputStream, private val tail: ByteArray) : FilterInputStream(input) {
    private var tailPos = 0

    override fun read(): Int {
        val b = super.read()
        if (b != -1) return b
        return if (tailPos < tail.size) tail[tailPos++].toInt() and 0xFF else -1
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val n = super.read(buffer, offset, length)
        if (n != -1) return n
        if (length == 0) return 0
        var count = 0
        while (count < length && tailPos < tail.size) buffer[offset + count++] = tail[tailPos++]
        return if (count == 0) -1 else count
    }
}
