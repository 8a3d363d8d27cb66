package app.error

/**
 * Occurs when some request returns HTTP 403 status code.
 */
data class ForbiddenHttpError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase() {
    /**
     * Replaces the generated data class string; the label adds "Remote" after the class name.
     */
    override fun toString(): String {
        return "ForbiddenHttpErrorRemote(code=$code, message=$message, cause=$cause)"
    }
}
