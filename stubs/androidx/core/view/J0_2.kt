// Stands in for AndroidX core's WindowInsetsControllerCompat.Impl20 (renamed): light bars through the decor view's flags.
package androidx.core.view

import android.view.View
import android.view.Window
import app.compat.InsetsControllerBase
import app.insets.DecorViewHelper

/**
 * Lighting a bar only flips the system-UI flag; AndroidX also clears the translucent-bar window
 * flag and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
 */
open class J0_2(val window: Window, val helper: DecorViewHelper) : InsetsControllerBase() {
    @Suppress("DEPRECATION")
    private fun setFlag(flag: Int, on: Boolean) {
        val decor = window.decorView
        decor.systemUiVisibility = if (on) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    @Suppress("DEPRECATION")
    override fun setAppearanceLightStatusBars(isLight: Boolean) = setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, isLight)

    @Suppress("DEPRECATION")
    override fun setAppearanceLightNavigationBars(isLight: Boolean) = setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, isLight)
}
