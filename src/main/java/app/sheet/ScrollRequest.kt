package app.sheet

import app.layout.VideoViewHolder
import app.scroll.BringIntoViewNode
import geometry.Rect

/** The rect a bring-into-view node asks its parent to show: the child's bounds as this container will show them. */
class ScrollRequest(
    private val node: BringIntoViewNode,
    private val childCoordinates: VideoViewHolder,
    private val boundsProvider: Function0<*>,
) : Function0<Rect?> {
    override fun invoke(): Rect? =
        BringIntoViewNode.computeScrollTarget(node, childCoordinates, boundsProvider)
            ?.let { node.scrollState.calculateRectForParent(it) }
}
