// Stands in for Facebook Shimmer's ShimmerDrawable (an AAR, renamed here): a gradient band swept
// across the bounds by a repeating animator.
package shimmer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws a band of colour that sweeps across the bounds on a repeating animator. Unlike Facebook
 * Shimmer's drawable, this stub always draws a horizontal linear gradient across the full width
 * from the colours and positions alone, ignoring dropoff and the other shape settings. It also
 * always repeats forever and restarts, instead of taking the repeat settings from the
 * configuration.
 */
class ShimmerDrawable : Drawable() {
    val shimmerPaint = Paint().apply { isAntiAlias = true }
    var config: ShimmerConfig? = null
    var animator: ValueAnimator? = null
    var staticProgress: Float = -1f
    private val shaderMatrix = Matrix()

    fun startAnimator() {
        val running = animator ?: return
        if (!running.isStarted && config?.autoStart == true && callback != null) running.start()
    }

    fun updateAnimator() {
        val current = config ?: return
        val wasStarted = animator?.isStarted == true
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = current.duration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { invalidateSelf() }
        }
        if (wasStarted) animator?.start()
    }

    fun updateShader() {
        val current = config ?: return
        val width = bounds.width()
        if (width <= 0 || bounds.height() <= 0) return
        shimmerPaint.shader =
            LinearGradient(0f, 0f, width.toFloat(), 0f, current.colors, current.positions, Shader.TileMode.CLAMP)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateShader()
        startAnimator()
    }

    override fun draw(canvas: Canvas) {
        val shader = shimmerPaint.shader ?: return
        val progress = if (staticProgress >= 0f) staticProgress else (animator?.animatedValue as? Float ?: 0f)
        val width = bounds.width().toFloat()
        // The band travels from one width before the left edge to one width past the right edge.
        shaderMatrix.setTranslate(-width + 2 * width * progress, 0f)
        shader.setLocalMatrix(shaderMatrix)
        canvas.drawRect(bounds, shimmerPaint)
    }

    override fun setAlpha(alpha: Int) {
        shimmerPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shimmerPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int =
        if (config?.alphaShimmer == true) PixelFormat.TRANSLUCENT else PixelFormat.OPAQUE
}
