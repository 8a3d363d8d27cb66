// Stands in for Compose's message helpers (renamed): puts a value between a prefix and a suffix.
package textformat

object ErrorTextFormatter {
    @JvmStatic
    fun concat(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
