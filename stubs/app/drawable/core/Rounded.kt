// Stands in for Fresco's rounded drawables (renamed): they keep the rounding settings and draw plainly.
package app.drawable.core

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable

/**
 * Setting these does not redraw, unlike Fresco, whose rounded drawables invalidate themselves when
 * the radii or bitmap filtering change.
 */
open class RoundedDrawable(drawable: Drawable?) : DrawableProxy(drawable), RoundingHelper {
    override var cornerRadii: FloatArray? = null
    override var bitmapFiltered = false
    var overlayColor = 0
}

class RoundedNinePatchDrawable(drawable: NinePatchDrawable) : RoundedDrawable(drawable)

class RoundedColorDrawable(color: Int) : ColorDrawable(color), RoundingHelper {
    override var cornerRadii: FloatArray? = null
    override var bitmapFiltered = false
}

class RoundedBitmapDrawable(resources: Resources?, bitmap: Bitmap?, paint: Paint?) :
    BitmapDrawable(resources, bitmap), RoundingHelper {
    override var cornerRadii: FloatArray? = null
    override var bitmapFiltered = false
        set(value) { field = value; this.paint.isFilterBitmap = value }

    init {
        if (paint != null) this.paint.set(paint)
    }
}
