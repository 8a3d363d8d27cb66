// Stands in for Compose UI's ComposeView and LocalContext (an AAR): setContent runs the content with
// this view's context as LocalContext.current; views made by AndroidView are added to this view.
package androidx.compose.ui.platform

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class ComposeView(context: Context) : FrameLayout(context) {
    fun setContent(content: () -> Unit) {
        removeAllViews()
        hosts.addLast(this)
        try {
            content()
        } finally {
            hosts.removeLast()
        }
    }

    internal companion object {
        val hosts = ArrayDeque<ComposeView>()

        fun host(view: View) {
            val host = hosts.lastOrNull() ?: error("AndroidView used outside of a composition")
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            host.addView(view)
        }
    }
}

object LocalContext {
    val current: Context
        get() = ComposeView.hosts.lastOrNull()?.context ?: error("CompositionLocal LocalContext not present")
}
