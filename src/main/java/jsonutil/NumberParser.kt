package jsonutil

object NumberParser {
    /** A JSON number as a Long; a hex string ("0x1f") is read too; anything else gives null. */
    @JvmStatic
    fun parseLong(value: Any?): Long? = when (value) {
        is Number -> value.toLong()
        is String -> if (value.startsWith("0x")) value.substring(2).toLongOrNull(16) else value.toLongOrNull()
        else -> null
    }
}
