// Stand-in for Compose's layout node internals (renamed in this build): the node's state, its chain of
// modifier nodes and its children.
package layout

import modifier.ViewStateHolder
import vectors.NodeList

class LayoutState {
    @JvmField var phase = 0
    @JvmField var measurePending = false
    @JvmField var layoutPending = false
}

class NodeChain {
    @JvmField var head: ViewStateHolder? = null
}

open class LayoutNode {
    @JvmField val layoutState = LayoutState()
    @JvmField val nodes = NodeChain()
    @JvmField var isDeactivated = false
    @JvmField var needsDispatch = false
    @JvmField var attached = false
    private val children = NodeList(arrayOfNulls<LayoutNode>(4))

    fun isAttached(): Boolean = attached

    fun childList(): NodeList = children
}

/** A node told where its layout coordinates are once the tree settles. */
interface NodeUpdater {
    fun onPositioned(coordinates: Any?)
}

/** A node that delegates to a chain of other nodes. */
open class DelegatingNode : ViewStateHolder() {
    @JvmField var delegate: ViewStateHolder? = null
}

object NodeUtils {
    /** The coordinates of the node for the kind; here the node itself stands for them. */
    @JvmStatic
    fun coordinatorOf(node: ViewStateHolder, kind: Int): Any = node

    @JvmStatic
    fun popNext(stack: NodeList?): ViewStateHolder? = stack?.removeLast() as ViewStateHolder?
}
