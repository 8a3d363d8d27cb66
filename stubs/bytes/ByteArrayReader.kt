// Stands in for ExoPlayer's ParsableByteArray and TimestampAdjuster (renamed): bytes read from a position.
package bytes

class ByteArrayReader(@JvmField val data: ByteArray, @JvmField var limit: Int = data.size) {
    @JvmField var position = 0

    fun bytesLeft() = limit - position

    fun readUnsignedByte() = data[position++].toInt() and 0xFF

    fun skipBytes(count: Int) { position += count }

    fun readBytes(buffer: ByteArray, offset: Int, length: Int) {
        System.arraycopy(data, position, buffer, offset, length)
        position += length
    }
}

class TimestampAdjuster
