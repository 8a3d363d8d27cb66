// Stands in for AppCompat's AppCompatResources drawable lookup (renamed in this build): resolves the
// drawable against the context's theme.
package app.defaults

import android.content.Context
import android.graphics.drawable.Drawable

object CachingDefaults {
    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = context.resources.getDrawable(resId, context.theme)
}
