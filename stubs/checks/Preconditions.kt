// Stands in for Compose's precondition helpers (renamed): throw with the given message.
package checks

object Preconditions {
    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
