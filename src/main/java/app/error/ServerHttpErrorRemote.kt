/*
 * Server HTTP error value. Its code is kept only here, because the base constructor receives none.
 */
package app.error

data class ServerHttpErrorRemote(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase()
