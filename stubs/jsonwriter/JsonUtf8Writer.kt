// Stands in for Moshi's JsonUtf8Writer (renamed): the JSON escape of each ASCII char, null where none is needed.
package jsonwriter

object JsonUtf8Writer {
    @JvmField
    val REPLACEMENT_CHARS: Array<String?> = arrayOfNulls<String>(128).also {
        for (c in 0..0x1f) it[c] = String.format("\\u%04x", c)
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it[0x0c] = "\\f"
    }
}
