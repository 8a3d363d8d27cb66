// Stands in for Moshi's JsonUtf8Writer (renamed): the JSON escape of each ASCII char, null where none is needed.
package jsonwriter

object JsonUtf8Writer {
    /** The same escapes as the JSON writer's table, widened to all of ASCII. */
    @JvmField
    val REPLACEMENT_CHARS: Array<String?> = escaping.JsonEscapes.ESCAPE_STRINGS.copyOf(128)
}
