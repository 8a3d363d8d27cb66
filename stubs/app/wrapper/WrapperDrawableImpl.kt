// Stands in for AndroidX core's DrawableWrapper (renamed in this build): a drawable that draws
// another one.
package app.wrapper

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

open class WrapperDrawableImpl(override var wrappedDrawable: Drawable?) : Drawable(), WrapperDrawable {
    override fun draw(canvas: Canvas) {
        wrappedDrawable?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        wrappedDrawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        wrappedDrawable?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = wrappedDrawable?.opacity ?: PixelFormat.TRANSPARENT
}
