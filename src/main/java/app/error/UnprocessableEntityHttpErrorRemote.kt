package app.error

/**
 * Unprocessable-entity HTTP error. Its code lives only in this class, since `HttpErrorBase` does
 * not keep the one it accepts.
 */
data class UnprocessableEntityHttpErrorRemote(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase()
