package app.error

/**
 * Occurs when some request returns HTTP 404 status code.
 */
data class NotFoundHttpError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase() {
    /**
     * The cause prints through its own toString, nested inside these parentheses.
     */
    override fun toString(): String {
        return "NotFoundHttpErrorRemote(code=$code, message=$message, cause=$cause)"
    }
}
