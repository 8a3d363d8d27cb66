// Stands in for Coil's RealStrongMemoryCache (renamed): an LRU of bitmaps bounded by their byte size; what
// it evicts goes on to the weak cache.
package boundedcache

import android.graphics.Bitmap
import android.util.LruCache
import memory.cache.BitmapValue
import memory.cache.Cache
import memory.cache.Plugin

class BoundedCache(override val maxSize: Int, private val weakCache: Plugin) : Cache {
    private val cache = object : LruCache<String, BitmapValue>(maxSize) {
        override fun sizeOf(key: String, value: BitmapValue) = value.bitmap.allocationByteCount

        override fun entryRemoved(evicted: Boolean, key: String, oldValue: BitmapValue, newValue: BitmapValue?) {
            weakCache.set(key, oldValue.bitmap, oldValue.extras)
        }
    }

    override fun get(key: String): BitmapValue? = cache.get(key)

    override fun set(key: String, bitmap: Bitmap, extras: MutableMap<String, Any?>) {
        // A bitmap bigger than the whole cache only goes to the weak cache.
        if (bitmap.allocationByteCount > maxSize) {
            cache.remove(key)
            weakCache.set(key, bitmap, extras)
        } else {
            cache.put(key, BitmapValue(bitmap, extras))
        }
    }

    override fun clear() = cache.evictAll()
}
