/*
 * Checks that a placed BringIntoViewNode first has its ScrollStateHolder bring a child's rect into
 * view, and then has the host view ask its parent to show that rect where it lies after the
 * scroll. The frame records every rect passed to requestChildRectangleOnScreen. The fake container
 * records every rect it is asked to show and reports rects moved 10 px up to its parent.
 * computeScrollTarget is also checked to return null before placement, for a detached child, and
 * when the bounds lambda gives null.
 */
package app.scroll

import android.app.Application
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import app.blaze.flow.ScrollStateHolder
import app.caching.CachingDefaults
import app.layout.VideoViewHolder
import app.node.ViewStateHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScrollTest {
    private val context = RuntimeEnvironment.getApplication()
    private val requested = ArrayList<Rect>()
    private val shown = ArrayList<geometry.Rect>()
    /**
     * Stores a copy of each requested rect and reports the request as handled.
     */
    private val frame = object : FrameLayout(context) {
        override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean): Boolean {
            requested.add(Rect(rectangle))
            return true
        }
    }
    private val host = View(context).also { frame.addView(it) }

    /** A container scrolled 10 px down: it shows a rect and tells its parent where the rect is now. */
    private val container = object : ScrollStateHolder {
        // Moves the rect by -10 on y, which is how a container scrolled 10 px down reports it to
        // its parent.
        override fun calculateRectForParent(localRect: geometry.Rect) = localRect.translate(CachingDefaults.packOffset(0f, -10f))

        override suspend fun bringChildIntoView(localRect: () -> geometry.Rect?) {
            localRect()?.let { shown.add(it) }
        }
    }

    private class Child : ViewStateHolder()

    /**
     * Attaches the node to host, gives it 100 by 100 coordinates at the origin, sets them and then
     * passes the same coordinates to onPlaced.
     */
    private fun placedNode(): Pair<BringIntoViewNode, VideoViewHolder> {
        val node = BringIntoViewNode()
        node.scrollState = container
        node.attach(host, null)
        val coordinates = VideoViewHolder(node, null, 0f, 0f, 100f, 100f)
        node.coordinates = coordinates
        node.onPlaced(coordinates)
        return node to coordinates
    }

    private fun child(parent: VideoViewHolder): VideoViewHolder {
        val child = Child()
        child.attach(host, null)
        // Places the child at offset (5, 20) inside its parent, with a size of 10 by 10.
        return VideoViewHolder(child, parent, 5f, 20f, 10f, 10f)
    }

    @Test
    fun childIsScrolledIntoItsContainerAndTheHostViewAsksForTheRestOnScreen() {
        val (node, coordinates) = placedNode()
        runBlocking { node.bringChildIntoView(child(coordinates)) { geometry.Rect(0f, 0f, 10f, 10f) } }
        // The child's local rect (0, 0, 10, 10) moved by the offset (5, 20) becomes (5, 20, 15,
        // 30) in the node, and this is the rect the container shows.
        assertEquals(listOf(geometry.Rect(5f, 20f, 15f, 30f)), shown)
        // After the container's -10 shift, the rect is (5, 10, 15, 20), and the host view asks its
        // parent to show that rect.
        assertEquals(listOf(Rect(5, 10, 15, 20)), requested)
    }

    @Test
    fun noTargetBeforePlacementForADetachedChildOrWithoutBounds() {
        val node = BringIntoViewNode()
        node.attach(host, null)
        val coordinates = VideoViewHolder(node, null, 0f, 0f, 100f, 100f)
        node.coordinates = coordinates
        val bounds = { geometry.Rect(0f, 0f, 10f, 10f) }
        // onPlaced has not run yet, so there is no target.
        assertNull(BringIntoViewNode.computeScrollTarget(node, child(coordinates), bounds))
        node.onPlaced(coordinates)
        assertEquals(geometry.Rect(5f, 20f, 15f, 30f), BringIntoViewNode.computeScrollTarget(node, child(coordinates), bounds))
        val detached = VideoViewHolder(Child(), coordinates, 5f, 20f, 10f, 10f)
        // This child was never attached to the host, so there is no target.
        assertNull(BringIntoViewNode.computeScrollTarget(node, detached, bounds))
        // When the bounds lambda returns null, there is no target either.
        assertNull(BringIntoViewNode.computeScrollTarget(node, child(coordinates)) { null })
    }
}
