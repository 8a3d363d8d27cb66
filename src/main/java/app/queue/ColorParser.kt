package app.queue

/**
 * Reads the SDK's colour strings: "#RRGGBB" or "#RRGGBBAA" (alpha last), with or without '#'.
 */
object ColorParser {

    /** The colour as an ARGB value, or null when the text is not such a colour. */
    @JvmStatic
    fun rgbaToColorInt(rgba: String?): Long? {
        val hex = rgba?.trim()?.removePrefix("#") ?: return null
        val value = hex.toLongOrNull(16) ?: return null
        return when (hex.length) {
            6 -> 0xFF000000L or value
            8 -> ((value and 0xFF) shl 24) or (value ushr 8)
            else -> null
        }
    }

    /** The colour, or defaultColor when the text is missing or is no colour. */
    @JvmStatic
    fun parseOrDefault(defaultColor: Int, rgba: String?): Long? =
        rgbaToColorInt(rgba) ?: (defaultColor.toLong() and 0xFFFFFFFFL)
}
