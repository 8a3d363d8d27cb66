// Stands in for Compose UI's Modifier.Node (renamed app.node.ViewStateHolder): a node of a layout's
// modifier chain, attached to its host view, with its parent node and its layout's coordinates.
package app.node

import android.view.View
import app.layout.PlayerMode
import app.layout.VideoViewHolder

abstract class ViewStateHolder : PlayerMode {
    @JvmField var isAttached = false
    @JvmField var parent: ViewStateHolder? = null
    @JvmField var coordinates: VideoViewHolder? = null
    private var view: View? = null

    override val hostView: View
        get() = checkNotNull(view) { "Node is not attached to a view" }

    /** Attaches the node to [view] under [parent]. */
    fun attach(view: View, parent: ViewStateHolder?) {
        this.view = view
        this.parent = parent
        isAttached = true
    }

    open fun shouldAutoInvalidate(): Boolean = true
}
