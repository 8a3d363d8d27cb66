// Stands in for the Open Measurement SDK's display holder (renamed): screen density and window manager.
package app.display

import android.view.WindowManager

object DisplayHolder {
    @JvmField var density = 1f
    @JvmField var windowManager: WindowManager? = null
}
