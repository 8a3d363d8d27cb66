// Stand-in for AndroidX AppCompat's AppCompatResources.getDrawable (an AAR, renamed here): the drawable
// for a resource id in the context's theme.
package resources

import android.content.Context
import android.graphics.drawable.Drawable

object CachingDefaults {
    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = context.getDrawable(resId)
}
