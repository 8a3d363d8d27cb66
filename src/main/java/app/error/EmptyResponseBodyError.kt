package app.error

/**
 * Occurs when the response body is empty.
 */
data class EmptyResponseBodyError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError() {
    /**
     * The label is fixed text, so renaming the class leaves the printed name unchanged.
     */
    override fun toString(): String {
        return "EmptyResponseBodyErrorRemote(code=$code, message=$message, cause=$cause)"
    }
}
