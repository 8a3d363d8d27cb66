// Stands in for Glide's image-header Reader (renamed in this build): big-endian reads from a source.
package app.callbacks

interface ByteReader {
    fun readUnsignedShort(): Int

    fun readUnsignedByte(): Short

    /** Reads up to count bytes into bytes; -1 at the end of the data. */
    fun readBytes(count: Int, bytes: ByteArray): Int

    fun skip(count: Long): Long
}
