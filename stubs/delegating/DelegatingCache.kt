// Stands in for Coil's EmptyStrongMemoryCache (renamed): holds nothing itself and hands values to the weak cache.
package delegating

import android.graphics.Bitmap
import memory.cache.BitmapValue
import memory.cache.Cache
import memory.cache.Plugin

class DelegatingCache(private val weakCache: Plugin) : Cache {
    override val maxSize: Int get() = 0

    override fun get(key: String): BitmapValue? = null

    override fun set(key: String, bitmap: Bitmap, extras: MutableMap<String, Any?>) = weakCache.set(key, bitmap, extras)

    override fun clear() {}
}
