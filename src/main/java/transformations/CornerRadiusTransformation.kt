/*
 * Paints the input bitmap, through a clamped shader, into a rounded rectangle on a new bitmap of
 * the same size.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

/**
 * Image transformation that rounds the corners of a loaded bitmap by [radius] pixels.
 */
class CornerRadiusTransformation(val radius: Float) {
    fun transform(input: Bitmap): Bitmap {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        val output = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
        // Anti-aliasing smooths the curved edges of the corners.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(output).drawRoundRect(RectF(0f, 0f, input.width.toFloat(), input.height.toFloat()), radius, radius, paint)
        return output
    }
}
