// Stands in for Compose UI's modifier node base (renamed): knows whether it is attached and owns
// its layout coordinator.
package viewstate

import node.NodeCoordinator
import node.ViewRef

open class ViewStateHolder : ViewRef {
    class Node {
        var isAttached = false
    }

    val node = Node()
    val coordinator = NodeCoordinator()
}
