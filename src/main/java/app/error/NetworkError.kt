package app.error

/**
 * Occurs when some request experiences a network problem.
 */
data class NetworkError(
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError() {
    /**
     * There is no code field here, so only message and cause are printed.
     */
    override fun toString(): String {
        return "NetworkErrorRemote(message=$message, cause=$cause)"
    }
}
