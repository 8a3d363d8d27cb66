/*
 * Tests GraphicsLayerImpl against a fake LayerRenderer that keeps the outline it is given, counts
 * recordings, collects rectangle fills and notes display-list discards. A round-rect outline is
 * rounded to whole pixels before it reaches the renderer. resolveOutline reports a path, rect or
 * round-rect shape depending on what the layer holds. Drawing runs the draw block through the
 * renderer and releases child layers that are marked released.
 */
package app.graphics2

import android.graphics.Outline
import android.graphics.Rect
import app.density.Density
import app.density.LayoutDirection
import drawing.DrawScope
import graphics.AndroidPath
import graphics.Colors
import graphics.PathOutline
import graphics.RectOutline
import graphics.RoundRectOutline
import packing.FloatPacking
import scatter.ScatterSet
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
class Graphics2Test {
    private class Renderer(override val shadowElevation: Float = 0f) : LayerRenderer {
        override var clip = false
        override var alpha = 1f
        /**
         * Starts non-null, so a cleared outline shows up as null.
         */
        var given: Outline? = Outline()
        var recorded = 0
        var discarded = false
        val fills = mutableListOf<String>()
        override fun setOutline(outline: Outline?) { given = outline }
        override fun record(density: Density, layoutDirection: LayoutDirection, layer: GraphicsLayerImpl, block: (DrawScope) -> Unit) {
            recorded++
            block(object : DrawScope {
                override fun drawRect(color: Long, topLeft: Long, alpha: Float) { fills += "$color $topLeft $alpha" }
            })
        }
        override fun discardDisplayList() { discarded = true }
    }

    @Test
    fun roundRectOutlineIsRoundedToPixelsAndGivenToRenderer() {
        val renderer = Renderer(shadowElevation = 2f)
        val layer = GraphicsLayerImpl(renderer)
        // Offset 10.4, 5.6 rounds to 10, 6, and a 20 by 10 size then gives right 30 and bottom 16.
        layer.setRoundRectOutline(FloatPacking.pack(10.4f, 5.6f), FloatPacking.pack(20f, 10f), 3f)
        val bounds = Rect()
        assertTrue(renderer.given!!.getRect(bounds))
        assertEquals(Rect(10, 6, 30, 16), bounds)
        assertEquals(3f, renderer.given!!.radius, 0f)
        assertTrue(layer.resolveOutline() is RoundRectOutline)

        // A zero radius resolves to a plain rectangle. Once a path is set and the cached outline
        // cleared, the path shape wins.
        layer.setRoundRectOutline(0L, FloatPacking.pack(4f, 4f), 0f)
        assertEquals(geometry.Rect(0f, 0f, 4f, 4f), (layer.resolveOutline() as RectOutline).rect)
        layer.androidPath = AndroidPath()
        layer.cachedOutline = null
        assertTrue(layer.resolveOutline() is PathOutline)
    }

    @Test
    fun noClipAndNoShadowRemovesOutline() {
        val renderer = Renderer()
        // The default renderer has clip off and no elevation, so the layer passes null.
        GraphicsLayerImpl(renderer).updateOutline()
        assertNull(renderer.given)
    }

    @Test
    fun drawingReleasesChildLayersNoLongerDrawn() {
        val parentRenderer = Renderer()
        val parent = GraphicsLayerImpl(parentRenderer)
        val childRenderer = Renderer()
        // Marked released with one remaining user, so drawing the parent drops the count to zero
        // and the child discards its display list.
        val child = GraphicsLayerImpl(childRenderer).apply { isReleased = true; childLayerCount = 1 }
        parent.childDependenciesTracker.currentDependencySet = ScatterSet().apply { add(child) }
        parent.drawBlock = DrawLambda.FILL_RECT

        parent.drawChildren()
        // FILL_RECT draws one rectangle with the default fill at offset 0 and full alpha.
        assertEquals(listOf("${Colors.defaultFill} 0 1.0"), parentRenderer.fills)
        assertEquals(0, child.childLayerCount)
        assertTrue(childRenderer.discarded)

        parent.isReleased = true
        parent.releaseIfUnused()
        assertTrue(parentRenderer.discarded)
        // A new layer starts with the no-op draw block.
        assertSame(DrawLambda.NO_OP, GraphicsLayerImpl(Renderer()).drawBlock)
    }
}
