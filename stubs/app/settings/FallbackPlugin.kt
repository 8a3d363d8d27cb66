// Stands in for Coil's EmptyWeakMemoryCache (renamed): a weak cache that keeps nothing.
package app.settings

import android.graphics.Bitmap
import memory.cache.BitmapValue
import memory.cache.Plugin

class FallbackPlugin(@Suppress("unused") private val kind: Int) : Plugin {
    override fun get(key: String): BitmapValue? = null

    override fun set(key: String, bitmap: Bitmap, extras: MutableMap<String, Any?>) {}

    override fun clear() {}
}
