/*
 * A FrameLayout that paints an animated shimmer drawable over its children while a flag is set.
 * startShimmer works only when the view is attached; it configures the drawable from a default
 * config and starts its animator. Hiding the view stops a running shimmer and marks it for restart
 * on becoming visible again, and detaching stops it outright. Each layout resizes the drawable to
 * the view, and failures in drawable setup go to BlazeSDK.globalThrowableCatcher instead of
 * propagating.
 */
package com.ixsafen.blazesdk.widgets.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.ixsafen.blazesdk.shared.BlazeSDK
import shimmer.ShimmerConfig
import shimmer.ShimmerDrawable

internal open class ShimmeringView @JvmOverloads @Keep constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * This flag gates drawing in dispatchDraw; pendingRestart records only stops caused by the
     * view being hidden.
     */
    private var shimmering = false
    private var pendingRestart = false
    private val shimmerDrawable: ShimmerDrawable = ShimmerDrawable()
    private val paint = Paint()

    fun startShimmer() {
        // When detached this does nothing, so callers must call again after attachment.
        if (isAttachedToWindow) {
            shimmering = true
            // This callback, together with verifyDrawable, lets invalidateSelf on the drawable
            // redraw this view.
            shimmerDrawable.callback = this
            setShimmer(ShimmerConfig.ShimmerConfigBuilder().config)
            startAnimation()
        }
    }

    fun stopShimmer() {
        shimmering = false
        pendingRestart = false
        stopAnimation()
    }

    final override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the shimmer overlays them and blends with their pixels
        // through the xfermode.
        super.dispatchDraw(canvas)
        if (shimmering) {
            shimmerDrawable.draw(canvas)
        }
    }

    final override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who === shimmerDrawable
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This starts the animator but leaves shimmering false, so nothing shows until
        // startShimmer runs.
        shimmerDrawable.startAnimator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShimmer()
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateShimmerBounds()
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            if (pendingRestart) {
                shimmering = true
                shimmerDrawable.startAnimator()
                pendingRestart = false
            }
        } else {
            // A view hidden while idle sets no pending restart.
            if (shimmerDrawable.animator?.isStarted == true) {
                stopShimmer()
                // This must follow stopShimmer, which resets pendingRestart to false.
                pendingRestart = true
            }
        }
    }

    private fun setShimmer(config: ShimmerConfig) {
        try {
            val colors = config.colors
            // The colors mirror the four stops: base, highlight, highlight, base. Each block is
            // caught separately so later steps still run.
            colors[0] = config.baseColor
            colors[1] = config.highlightColor
            colors[2] = config.highlightColor
            colors[3] = config.baseColor
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
        try {
            // Gradient stops: fade in, a thin highlight band at the center, fade out
            val positions = config.positions
            val dropoff = config.dropoff
            // Example: dropoff 0.5 gives stops 0.25, 0.4995, 0.5005, 0.75; a dropoff above 1
            // clamps the outer stops to 0 and 1.
            positions[0] = ((1f - dropoff) / 2f).coerceAtLeast(0f)
            positions[1] = 0.4995f
            positions[2] = 0.5005f
            positions[3] = ((dropoff + 1f) / 2f).coerceAtMost(1f)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
        try {
            shimmerDrawable.config = config
            // DST_IN keeps the existing pixels, masked by the shimmer's alpha; SRC_IN paints
            // shimmer colors only where content already exists.
            shimmerDrawable.shimmerPaint.xfermode = PorterDuffXfermode(
                if (shimmerDrawable.config?.alphaShimmer == true) PorterDuff.Mode.DST_IN
                else PorterDuff.Mode.SRC_IN
            )
            shimmerDrawable.updateShader()
            shimmerDrawable.updateAnimator()
            shimmerDrawable.invalidateSelf()
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
        // A hardware layer confines the xfermode blending to this view's own offscreen buffer.
        setLayerType(LAYER_TYPE_HARDWARE, paint)
    }

    private fun updateShimmerBounds() {
        shimmerDrawable.setBounds(0, 0, width, height)
    }

    private fun startAnimation() {
        try {
            val animator = shimmerDrawable.animator
            if (animator != null && !animator.isStarted) {
                // The guard leaves an already running animator untouched.
                shimmerDrawable.animator?.start()
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    private fun stopAnimation() {
        try {
            val animator = shimmerDrawable.animator
            if (animator != null && animator.isStarted) {
                shimmerDrawable.animator?.cancel()
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
        try {
            // Clears any fixed animation progress
            if (!(shimmerDrawable.staticProgress < 0f)) {
                shimmerDrawable.staticProgress = -1f
                shimmerDrawable.invalidateSelf()
            }
        } catch (e: Throwable) {
            try {
                // If the catcher itself throws, it is called once more with that error, and a
                // second failure escapes.
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
            } catch (e1: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e1, null)
            }
        }
    }
}
