package app.cache

import android.view.View
import java.io.InputStream

/**
 * Reads a download through the cache: [openStream] gives what to read, and once read the copy is
 * either committed to the cache or discarded. Also answers whether a view lays out right to left.
 */
abstract class CacheEditor {
    abstract fun openStream(): InputStream

    abstract fun discard(): Boolean

    abstract fun commit(): Boolean

    companion object {
        @JvmStatic
        fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
}
