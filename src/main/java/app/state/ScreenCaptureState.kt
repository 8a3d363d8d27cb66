package app.state

/** Set while the SDK runs for screen capture; analytics are not sent then. */
object ScreenCaptureState {
    @Volatile
    @JvmStatic
    var screenCapture: Boolean = false

    @JvmStatic
    fun isScreenCapture(): Boolean = screenCapture
}
