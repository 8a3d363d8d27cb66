package app.ui

import android.view.HapticFeedbackConstants
import android.view.View

/** Feedback for the player's controls. */
object ImageLoaderUtils {
    /** A tapped control shrinks and springs back, with a short vibration. */
    @JvmStatic
    fun animateAndVibrate(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
        }.start()
    }

    /** The view has been through a layout since it was last attached. */
    @JvmStatic
    fun isLaidOut(view: View): Boolean = view.isLaidOut
}
