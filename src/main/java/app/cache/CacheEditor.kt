package app.cache

import android.view.View

/** Base of the cache editors; also answers whether a view lays out right to left. */
abstract class CacheEditor {
    companion object {
        @JvmStatic
        fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
}
