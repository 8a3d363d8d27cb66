package app.scroll

import app.layout.VideoViewHolder
import app.layout.ViewLayoutHelper
import app.sheet.ScrollRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Brings a child into view: this node's container scrolls to the child's bounds while the nearest
 * bring-into-view parent (or the host view) is asked to show the rect that [request] gives.
 */
class BringIntoViewCoroutine(
    private val node: BringIntoViewNode,
    private val childCoordinates: VideoViewHolder,
    private val boundsProvider: Function0<*>,
    private val request: ScrollRequest,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend { run(scope) }).startCoroutineUninterceptedOrReturn(completion)

    private fun run(scope: CoroutineScope) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            node.scrollState.bringChildIntoView {
                BringIntoViewNode.computeScrollTarget(node, childCoordinates, boundsProvider)
            }
        }
        scope.launch {
            val parent = findParent()
            val coordinates = ViewLayoutHelper.requireCoordinates(node)
            parent.bringChildIntoView(coordinates, request)
        }
    }

    /** The nearest ancestor that brings children into view, else the view that hosts the node. */
    private fun findParent(): ScrollResponder {
        var current = node.parent
        while (current != null) {
            if (current is BringIntoViewNode && current.getKey() === BringIntoViewNode.KEY) return current
            current = current.parent
        }
        return BringIntoViewResponder(node)
    }
}
