package screens

import android.app.Activity
import com.facebook.react.bridge.ReactContext

object ScreenTransitionUtils {
    /** Applies the screen's window traits (its orientation) to [activity]; nothing without one. */
    @JvmStatic
    fun applyWindowTraits(screen: ScreenView, activity: Activity?, context: ReactContext?) {
        if (activity == null) return
        screen.screenOrientation?.let { activity.requestedOrientation = it }
    }
}
