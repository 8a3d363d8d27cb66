/*
 * Rounds drawables according to RoundingParams. roundDrawable rounds the leaf when roundingMethod
 * is 2, reaching through nested proxies and putting the rounded copy back in place;
 * roundDrawableOverlay wraps the whole drawable when it is 1. Both pass the settings through
 * applyRoundingParams and return their input unchanged for null arguments or any other method
 * value.
 */
package app.drawable.rounding

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import app.chips.ChipStyleMerger
import app.drawable.core.DrawableProxy
import app.drawable.core.NestedProxyDrawable
import app.drawable.core.OverlayDrawable
import app.drawable.core.OverlayParams
import app.drawable.core.RoundedBitmapDrawable
import app.drawable.core.RoundedColorDrawable
import app.drawable.core.RoundedDrawable
import app.drawable.core.RoundedNinePatchDrawable
import app.drawable.core.RoundingHelper
import app.logging.ReactLogger

object WrappingUtils {
    /**
     * Color 0 is fully transparent; this one shared instance fills a proxy's child slot while that
     * child is being rounded.
     */
    @JvmField
    val TRANSPARENT_DRAWABLE = ColorDrawable(0)

    @JvmStatic
    fun wrapBitmapDrawable(drawable: Drawable?, params: RoundingParams, resources: Resources?): Drawable? {
        // A null drawable matches no branch and falls to the else case, which logs and returns
        // null.
        return when (drawable) {
            is BitmapDrawable -> {
                val bitmap: Bitmap? = drawable.bitmap
                val paint: Paint? = drawable.paint
                val round = RoundedBitmapDrawable(resources, bitmap, paint)
                applyRoundingParams(round, params)
                round
            }

            is NinePatchDrawable -> {
                val round = RoundedNinePatchDrawable(drawable)
                applyRoundingParams(round, params)
                round
            }

            is ColorDrawable -> {
                val round = RoundedColorDrawable(drawable.color)
                applyRoundingParams(round, params)
                round
            }

            else -> {
                // Unsupported types are returned as given, so callers still get a drawable, just
                // unrounded.
                ReactLogger.warn("WrappingUtils", "Don't know how to round that drawable: %s", drawable)
                drawable
            }
        }
    }

    /**
     * Used by both the leaf and the overlay paths, so every rounded type gets the same calls in
     * the same order.
     */
    @JvmStatic
    fun applyRoundingParams(helper: RoundingHelper, params: RoundingParams) {
        helper.applyCircle()
        helper.setRadii(params.radii)
        helper.applyBorder()
        helper.applyPadding()
        helper.applyScaleDownInsideBorders()
        helper.setPaintFilterBitmap(params.paintFilterBitmap)
        helper.applyRepeatEdgePixels()
    }

    @JvmStatic
    fun roundDrawable(drawable: Drawable?, params: RoundingParams?, resources: Resources?): Drawable? {
        return try {
            ChipStyleMerger.isTracing()
            if (drawable != null && params != null) {
                if (params.roundingMethod == 2) {
                    // A plain drawable is replaced by its rounded copy; a proxy is kept, and only
                    // its innermost child changes.
                    if (drawable !is DrawableProxy) {
                        wrapBitmapDrawable(drawable, params, resources)
                    } else {
                        // Walk down nested proxies to the innermost one that holds the leaf drawable.
                        var proxy: NestedProxyDrawable = drawable
                        while (true) {
                            val next = proxy.currentChild()
                            // A child that is the proxy itself also ends the walk.
                            if (next === proxy || next !is NestedProxyDrawable) break
                            proxy = next
                        }
                        // The drawable handed back when TRANSPARENT_DRAWABLE is swapped in is the
                        // one that gets rounded. The second swap installs the result, and the
                        // outer drawable is returned, so the caller's reference stays the same.
                        val wrapped = wrapBitmapDrawable(proxy.swapChild(TRANSPARENT_DRAWABLE), params, resources)
                        proxy.swapChild(wrapped)
                        drawable
                    }
                } else {
                    drawable
                }
            } else {
                drawable
            }
        } finally {
            ChipStyleMerger.isTracing()
        }
    }

    @JvmStatic
    fun roundDrawableOverlay(drawable: Drawable?, params: RoundingParams?): Drawable? {
        return try {
            ChipStyleMerger.isTracing()
            if (drawable == null || params == null) {
                drawable
            } else if (params.roundingMethod != 1) {
                drawable
            } else {
                val wrapper = RoundedDrawable(drawable)
                applyRoundingParams(wrapper, params)
                // The overlay color is set after applyRoundingParams, and invalidateSelf asks for
                // a redraw with the new settings.
                wrapper.overlayColor = params.overlayColor
                wrapper.invalidateSelf()
                wrapper
            }
        } finally {
            ChipStyleMerger.isTracing()
        }
    }

    @JvmStatic
    fun wrapWithProxy(drawable: Drawable?, params: OverlayParams?): Drawable? {
        ChipStyleMerger.isTracing()
        return if (drawable != null && params != null) {
            val proxy = OverlayDrawable(drawable, params)
            ChipStyleMerger.isTracing()
            proxy
        } else {
            ChipStyleMerger.isTracing()
            drawable
        }
    }
}
