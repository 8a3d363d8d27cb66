package app.ui

import android.view.View

/** Feedback for the player's controls. */
object ImageLoaderUtils {
    /** A tapped control shrinks and springs back, with a short vibration. */
    @JvmStatic
    fun animateAndVibrate(view: View) = view.animateAndVibrate()

    /** The view has been through a layout since it was last attached. */
    @JvmStatic
    fun isLaidOut(view: View): Boolean = view.isLaidOut
}
