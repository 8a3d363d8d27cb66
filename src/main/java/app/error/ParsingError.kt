package app.error

/**
 * Occurs when an invalid response structure was passed.
 */
data class ParsingError(
    val rawResponse: String? = null,
    override val message: String? = null,
    override val cause: Exception? = null,
) : RemoteError() {
    /**
     * This prints the whole raw response, so the resulting string can be very long.
     */
    override fun toString(): String {
        return "ParsingErrorRemote(rawResponse=$rawResponse, message=$message, cause=$cause)"
    }
}
