package format

/**
 * Text form of a numeric value for log and debug output.
 */
object ValueFormatter {
    @JvmStatic
    fun describe(value: Long): String? = value.toString()
}
