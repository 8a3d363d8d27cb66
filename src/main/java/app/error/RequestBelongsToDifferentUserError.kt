package app.error

/**
 * Occurs when the request belongs to a user other than the current one.
 */
data class RequestBelongsToDifferentUserError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError() {
    /**
     * Only the three constructor fields appear, and inherited state is not printed.
     */
    override fun toString(): String {
        return "RequestBelongsToDifferentUser(code=$code, message=$message, cause=$cause)"
    }
}
