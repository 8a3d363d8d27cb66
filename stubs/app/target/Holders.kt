// Stands in for an image loader's per-view request manager (renamed in this build): each ImageView
// has one accessor that records which request currently owns the view.
package app.target

import android.widget.ImageView
import java.util.WeakHashMap

object Holders {
    private val accessors = WeakHashMap<ImageView, Accessor>()

    class Accessor {
        /** The request that loaded into the view last; null once released. */
        @JvmField
        var owner: Any? = null

        fun release() {
            synchronized(this) { owner = null }
        }
    }

    @JvmStatic
    fun getFor(view: ImageView): Accessor = synchronized(accessors) { accessors.getOrPut(view) { Accessor() } }
}
