/*
 * Exercises the rounding helpers on drawable trees. roundDrawable walks down through nested
 * DrawableProxy wrappers and swaps a bitmap or color leaf for a rounded copy. roundDrawableOverlay
 * puts the whole drawable inside a RoundedDrawable that carries an overlay color, and
 * wrapWithProxy adds an OverlayDrawable layer. Drawable types the helpers don't handle, null
 * params and a null drawable come back as given.
 */
package app.drawable

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import app.drawable.core.DrawableProxy
import app.drawable.core.OverlayDrawable
import app.drawable.core.OverlayParams
import app.drawable.core.RoundedBitmapDrawable
import app.drawable.core.RoundedColorDrawable
import app.drawable.core.RoundedDrawable
import app.drawable.rounding.RoundingParams
import app.drawable.rounding.WrappingUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DrawableTest {
    /**
     * Eight entries, two per corner, all equal, so the element-wise comparison below checks the
     * copied radii without depending on corner order.
     */
    private val radii = floatArrayOf(4f, 4f, 4f, 4f, 4f, 4f, 4f, 4f)

    @Test
    fun bitmapRoundingReplacesLeafInsideNestedProxies() {
        val leaf = BitmapDrawable(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        val inner = DrawableProxy(leaf)
        val outer = DrawableProxy(inner)
        val params = RoundingParams().apply { radii = this@DrawableTest.radii; paintFilterBitmap = true }

        // The outer wrapper itself is returned, and the rounded leaf is placed inside the inner
        // proxy, so it has to be read back through currentChild().
        assertSame(outer, WrappingUtils.roundDrawable(outer, params, null))
        val rounded = inner.currentChild() as RoundedBitmapDrawable
        assertSame(leaf.bitmap, rounded.bitmap)
        assertArrayEquals(radii, rounded.cornerRadii, 0f)
        assertTrue(rounded.paint.isFilterBitmap)

        // A bare color leaf with no proxy around it comes back as a new RoundedColorDrawable that
        // keeps its color.
        val color = WrappingUtils.roundDrawable(ColorDrawable(0xff00ff00.toInt()), params, null) as RoundedColorDrawable
        assertEquals(0xff00ff00.toInt(), color.color)
    }

    @Test
    fun overlayRoundingWrapsWholeDrawableWithColor() {
        val drawable = ColorDrawable(1)
        // With roundingMethod 1 the overlay path applies, and roundDrawable then leaves the
        // drawable untouched, as the last assertion checks.
        val params = RoundingParams().apply { roundingMethod = 1; overlayColor = 7 }
        val wrapper = WrappingUtils.roundDrawableOverlay(drawable, params) as RoundedDrawable
        assertSame(drawable, wrapper.currentChild())
        assertEquals(7, wrapper.overlayColor)
        assertSame(drawable, WrappingUtils.roundDrawable(drawable, params, null))
    }

    @Test
    fun unknownTypesAndMissingParamsComeBackAsGiven() {
        val gradient = GradientDrawable()
        assertSame(gradient, WrappingUtils.roundDrawable(gradient, RoundingParams(), null))
        assertSame(gradient, WrappingUtils.roundDrawableOverlay(gradient, null))
        assertNull(WrappingUtils.roundDrawable(null, RoundingParams(), null))
        // Even an empty OverlayParams implementation is enough to get a wrapper; only null skips
        // it.
        val scaled = WrappingUtils.wrapWithProxy(gradient, object : OverlayParams {}) as OverlayDrawable
        assertSame(gradient, scaled.currentChild())
        assertSame(gradient, WrappingUtils.wrapWithProxy(gradient, null))
    }
}
