/*
 * Unauthorized HTTP error data class, overriding the open message and cause declared by
 * `HttpErrorBase`.
 */
package app.error

data class UnauthorizedHttpErrorRemote(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase()
