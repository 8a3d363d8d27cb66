// Stands in for Fresco's DrawableProperties (renamed in this build): drawable settings to apply
// later, -1 meaning unset.
package app.drawable

import android.graphics.ColorFilter

class DrawableProperties {
    var alpha: Int = -1
    var colorFilter: ColorFilter? = null
        set(value) {
            field = value
            hasColorFilter = true
        }
    var hasColorFilter: Boolean = false
        private set
    var dither: Int = -1
    var filterBitmap: Int = -1
}
