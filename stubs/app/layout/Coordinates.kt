// Stands in for Compose UI's layout internals (renamed): DelegatableNode (PlayerMode here), the
// LayoutCoordinates of a placed layout (VideoViewHolder here), the modifier-local provider and
// placement callbacks, and the helper that finds a node's coordinates.
package app.layout

import android.view.View
import app.caching.CachingDefaults
import app.node.ViewStateHolder
import geometry.Rect

/** A node attached to the Compose view that hosts it. */
interface PlayerMode {
    val hostView: View
}

/** Where a layout sits: its top-left in its parent's space, its size, and the node it belongs to. */
open class VideoViewHolder(
    private val node: ViewStateHolder,
    private val parent: VideoViewHolder?,
    private val left: Float,
    private val top: Float,
    private val width: Float,
    private val height: Float,
) {
    fun getNode(): ViewStateHolder = node

    private fun rootLeft(): Float = left + (parent?.rootLeft() ?: 0f)

    private fun rootTop(): Float = top + (parent?.rootTop() ?: 0f)

    /** A packed offset in this layout moved into the root's space. */
    fun offsetInRoot(offset: Long): Long = CachingDefaults.packOffset(geometry.Offsets.x(offset) + rootLeft(), geometry.Offsets.y(offset) + rootTop())

    /** The bounds of [source] in this layout's space; with [clipBounds], cut to this layout's size. */
    fun localBoundingBoxOf(source: VideoViewHolder, clipBounds: Boolean): Rect {
        var l = source.rootLeft() - rootLeft()
        var t = source.rootTop() - rootTop()
        var r = l + source.width
        var b = t + source.height
        if (clipBounds) {
            l = l.coerceIn(0f, width); r = r.coerceIn(0f, width)
            t = t.coerceIn(0f, height); b = b.coerceIn(0f, height)
        }
        return Rect(l, t, r, b)
    }
}

/** Provides a modifier-local value to the nodes below it under [getKey]. */
interface ModifierLocalProvider {
    fun getKey(): Any
}

/** Told when its layout has been placed. */
interface PlacementListener {
    fun onPlaced(coordinates: VideoViewHolder)
}

object ViewLayoutHelper {
    @JvmStatic
    fun requireCoordinates(node: ViewStateHolder): VideoViewHolder =
        checkNotNull(node.coordinates) { "LayoutCoordinates are not available before the node is placed" }
}
