/*
 * Remote error outside the HTTP branch, extending `RemoteError` directly with an optional code,
 * message and cause.
 */
package app.error

data class UnknownErrorRemote(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError()
