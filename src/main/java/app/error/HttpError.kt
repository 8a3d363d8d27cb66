package app.error

/**
 * Occurs when some request returns non-successful http (unspecified HTTP error).
 */
data class HttpError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase() {
    /**
     * Fields keep constructor order, and a null field prints as the word null.
     */
    override fun toString(): String {
        return "HttpErrorRemote(code=$code, message=$message, cause=$cause)"
    }
}
