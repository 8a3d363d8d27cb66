// Stands in for Compose UI's (renamed) layout node and the setters the composer applies to it.
package app.node

import app.platform.CompositionLocal
import app.ui.Modifier

class UiNode {
    var measurePolicy: Any? = null
    var locals: Map<CompositionLocal, Any?>? = null
    var modifier: Modifier? = null
    var keyHash = 0

    /** What a leaf shows or does, for widgets emitted without a layout of their own. */
    var content: Any? = null
    val children = ArrayList<UiNode>()
}

object NodeOps {
    @JvmField val CONSTRUCTOR: () -> UiNode = { UiNode() }
    @JvmField val SET_MEASURE_POLICY: (UiNode, Any?) -> Unit = { node, policy -> node.measurePolicy = policy }
    @JvmField val SET_LOCALS: (UiNode, Map<CompositionLocal, Any?>) -> Unit = { node, locals -> node.locals = locals }
    @JvmField val SET_MODIFIER: (UiNode, Modifier) -> Unit = { node, modifier -> node.modifier = modifier }
    @JvmField val SET_KEY_HASH: (UiNode, Int) -> Unit = { node, hash -> node.keyHash = hash }
}
