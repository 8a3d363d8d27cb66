// Stand-in for Fresco's oriented drawable (renamed in this build): draws its drawable rotated by the angle.
package orientation

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

class OrientedDrawable(
    drawable: Drawable,
    @JvmField val rotationAngle: Int,
    @JvmField val exifOrientation: Int,
) : LayerDrawable(arrayOf(drawable)) {
    override fun draw(canvas: Canvas) {
        val count = canvas.save()
        canvas.rotate(rotationAngle.toFloat(), bounds.exactCenterX(), bounds.exactCenterY())
        super.draw(canvas)
        canvas.restoreToCount(count)
    }
}
