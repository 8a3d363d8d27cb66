package screenutils

import android.view.ViewGroup
import screens.ScreenView

object ScreenViewUtils {
    /** Takes the screen out of its current parent so a new wrapper can hold it. */
    @JvmStatic
    fun parentReactRootView(screen: ScreenView) {
        (screen.parent as? ViewGroup)?.removeView(screen)
    }
}
