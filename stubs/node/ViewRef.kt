// Stands in for Compose UI's node internals (renamed): a modifier node, its layout coordinator and
// the helper that finds it.
package node

import viewstate.ViewStateHolder

interface ViewRef

class NodeCoordinator {
    var layerInvalidations = 0
        private set

    fun invalidateLayer() {
        layerInvalidations++
    }
}

object ViewLayoutHelper {
    @JvmStatic
    fun requireCoordinator(ref: ViewRef, kind: Int): NodeCoordinator = (ref as ViewStateHolder).coordinator
}
