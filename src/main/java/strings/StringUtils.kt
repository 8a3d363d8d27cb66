package strings

object StringUtils {
    /** The value with the prefix in front, unless it starts with it already. */
    @JvmStatic
    fun withPrefix(value: String, prefix: String): String = if (value.startsWith(prefix)) value else prefix + value
}
