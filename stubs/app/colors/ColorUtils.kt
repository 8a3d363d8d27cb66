// Stands in for AndroidX core's ContextCompat drawable lookup (renamed in this build).
package app.colors

import android.content.Context
import android.graphics.drawable.Drawable

object ColorUtils {
    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = context.getDrawable(resId)
}
