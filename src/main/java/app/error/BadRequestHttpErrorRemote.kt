/*
 * Bad-request HTTP error value. `HttpErrorBase()` is called with no arguments, so the base gets
 * only defaults and these overrides supply the message and cause.
 */
package app.error

data class BadRequestHttpErrorRemote(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase()
