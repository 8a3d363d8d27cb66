/*
 * Describes a remote failure with an optional status code, message and cause, each null unless
 * given.
 */
package app.error

/**
 * Occurs when the response is null.
 */
data class NullResponseError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError() {
    override fun toString(): String {
        // Unset fields print as null, for example NullResponseErrorRemote(code=null, message=null,
        // cause=null).
        return "NullResponseErrorRemote(code=$code, message=$message, cause=$cause)"
    }
}
