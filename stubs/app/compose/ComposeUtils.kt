// Stands in for the Compose runtime's internal helpers (renamed in this build).
package app.compose

object ComposeUtils {
    /** Reports a misuse of the runtime: throws with the message. */
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun throwIllegalState(message: String): Nothing = fail(message)
}
