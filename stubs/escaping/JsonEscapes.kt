// Stands in for kotlinx.serialization's JSON string escape tables (renamed). A marker of 0 copies the char,
// 1 writes ESCAPE_STRINGS, any other marker is the letter written after a backslash.
package escaping

object JsonEscapes {
    @JvmField
    val ESCAPE_STRINGS: Array<String?> = arrayOfNulls<String>(93).also {
        for (c in 0..0x1f) it[c] = "\\u" + Integer.toHexString(c).padStart(4, '0')
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it[0x0c] = "\\f"
    }

    @JvmField
    val ESCAPE_MARKERS: ByteArray = ByteArray(93).also {
        for (c in 0..0x1f) it[c] = 1
        it['"'.code] = '"'.code.toByte()
        it['\\'.code] = '\\'.code.toByte()
        it['\t'.code] = 't'.code.toByte()
        it['\b'.code] = 'b'.code.toByte()
        it['\n'.code] = 'n'.code.toByte()
        it['\r'.code] = 'r'.code.toByte()
        it[0x0c] = 'f'.code.toByte()
    }
}
