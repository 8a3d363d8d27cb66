// Stands in for okio's ByteString and its bounds check (renamed; okio's constructor is internal).
package bytes

class ByteString(val data: ByteArray) {
    /** The text the bytes were encoded from, when known. */
    var utf8: String? = null
}

interface FilePath {
    fun name(): String
}

object Bounds {
    @JvmStatic
    fun checkRange(size: Int, offset: Int, count: Int) {
        if (offset or count < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
        }
    }
}
