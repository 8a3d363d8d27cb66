// Stand-in for Media3's parsable byte array (renamed in this build): reads big-endian values from a buffer.
package mediacommon

class ByteReader(@JvmField val data: ByteArray) {
    @JvmField var position = 0

    fun bytesLeft(): Int = data.size - position

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xff

    fun readInt(): Int = (readUnsignedByte() shl 24) or (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()
}
