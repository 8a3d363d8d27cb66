package app.error

/**
 * Occurs when the widget configuration is currently disabled.
 */
data class RemoteWidgetConfigDisabledError(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError() {
    /**
     * The label omits the "Error" suffix that the class name carries.
     */
    override fun toString(): String {
        return "RemoteWidgetConfigDisabled(code=$code, message=$message, cause=$cause)"
    }
}
