// Stands in for AndroidX core's WindowInsetsControllerCompat.Impl30 (renamed): light bars through the window's insets controller.
package androidx.core.view

import android.view.Window
import android.view.WindowInsetsController
import app.compat.InsetsControllerBase
import app.insets.DecorViewHelper

/**
 * Only the insets controller changes; AndroidX also sets the decor view's legacy light-bar flag.
 */
open class K0_2(val window: Window, val helper: DecorViewHelper) : InsetsControllerBase() {
    private fun setAppearance(flag: Int, on: Boolean) {
        window.insetsController?.setSystemBarsAppearance(if (on) flag else 0, flag)
    }

    override fun setAppearanceLightStatusBars(isLight: Boolean) =
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, isLight)

    override fun setAppearanceLightNavigationBars(isLight: Boolean) =
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, isLight)
}
