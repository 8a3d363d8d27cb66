package screens

/** What a screen's container needs from the fragment that shows the screen. */
interface ScreenFragmentWrapper {
    fun isTransparent(): Boolean

    fun onScreenAttached()
}
