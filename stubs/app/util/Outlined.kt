// Stands in for a renamed Compose UI helper that writes a node's composite key hash.
package app.util

import app.node.UiNode
import app.runtime.ComposerImpl

object Outlined {
    @JvmStatic
    fun setKeyHash(keyHash: Int, composer: ComposerImpl, value: Int, setter: (UiNode, Int) -> Unit) {
        setter(composer.currentNode, value)
    }
}
