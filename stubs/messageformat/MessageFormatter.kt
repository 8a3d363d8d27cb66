// Stands in for Compose's message helpers (renamed): joins two values into a message.
package messageformat

object MessageFormatter {
    @JvmStatic
    fun concat(first: Int, second: Int, prefix: String, middle: String, suffix: String): String =
        prefix + first + middle + second + suffix
}
