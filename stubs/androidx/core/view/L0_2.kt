// Stands in for AndroidX core's WindowInsetsControllerCompat.Impl35 (renamed), which keeps Impl30's bar appearance.
package androidx.core.view

import android.view.Window
import app.insets.DecorViewHelper

class L0_2(window: Window, helper: DecorViewHelper) : K0_2(window, helper)
