// Stands in for Fresco's ForwardingDrawable (renamed): draws through to its current child.
package app.drawable.core

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

open class DrawableProxy(private var child: Drawable?) : Drawable(), NestedProxyDrawable {
    override fun currentChild(): Drawable? = child

    /**
     * Unlike Fresco, the new child gets neither this drawable as its callback nor any earlier
     * alpha or colour filter.
     */
    override fun swapChild(child: Drawable?): Drawable? {
        val old = this.child
        this.child = child
        child?.bounds = bounds
        invalidateSelf()
        return old
    }

    override fun draw(canvas: Canvas) { child?.draw(canvas) }

    override fun onBoundsChange(bounds: Rect) { child?.bounds = bounds }

    override fun setAlpha(alpha: Int) { child?.alpha = alpha }

    override fun setColorFilter(colorFilter: ColorFilter?) { child?.colorFilter = colorFilter }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = child?.opacity ?: PixelFormat.UNKNOWN
}
