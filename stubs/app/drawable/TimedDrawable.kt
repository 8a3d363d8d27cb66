// Stands in for Fresco's debug overlay drawable (renamed): draws the image load time it was given, in ms.
package app.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

open class TimedDrawable : Drawable() {
    var durationMs: Long = -1
    private val paint = Paint().apply { color = Color.WHITE; textSize = 24f }

    override fun draw(canvas: Canvas) {
        if (durationMs >= 0) canvas.drawText("$durationMs ms", bounds.left.toFloat(), bounds.bottom.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }

    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
