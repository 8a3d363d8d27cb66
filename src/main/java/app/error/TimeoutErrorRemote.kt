/*
 * Timeout error extending `RemoteError` directly, carrying only a message and cause, with no code
 * field unlike the HTTP variants.
 */
package app.error

data class TimeoutErrorRemote(
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError()
