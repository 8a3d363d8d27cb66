/*
 * User-activity failure typed as a `RemoteError` rather than under `AbstractFailureBase`, with an
 * optional code, message and cause.
 */
package app.error

data class UserActivityDataFailure(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError()
