package app.error

/**
 * Occurs when the loggerConfiguration is currently turned off.
 */
data class LoggerConfigurationsTurnedOffError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError() {
    /**
     * The label omits "Error" from the class name, unlike the HttpError label.
     */
    override fun toString(): String {
        return "LoggerConfigurationsTurnedOff(code=$code, message=$message, cause=$cause)"
    }
}
