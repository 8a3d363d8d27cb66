// Stands in for Coil's memory cache (renamed): PingCallback is the memory cache over a strong (size-bounded)
// and a weak cache, Cache the strong cache, Plugin the weak cache, ReferenceCounter the weak-reference one.
package memory.cache

import android.graphics.Bitmap
import java.lang.ref.WeakReference

interface Plugin {
    fun get(key: String): BitmapValue?
    fun set(key: String, bitmap: Bitmap, extras: MutableMap<String, Any?>)
    fun clear()
}

interface Cache {
    val maxSize: Int
    fun get(key: String): BitmapValue?
    fun set(key: String, bitmap: Bitmap, extras: MutableMap<String, Any?>)
    fun clear()
}

/** Keeps bitmaps only as long as someone else holds them. */
class ReferenceCounter(@Suppress("unused") private val kind: Int) : Plugin {
    private val entries = HashMap<String, Pair<WeakReference<Bitmap>, MutableMap<String, Any?>>>()

    @Synchronized
    override fun get(key: String): BitmapValue? {
        val (ref, extras) = entries[key] ?: return null
        val bitmap = ref.get() ?: return null.also { entries.remove(key) }
        return BitmapValue(bitmap, extras)
    }

    @Synchronized
    override fun set(key: String, bitmap: Bitmap, extras: MutableMap<String, Any?>) {
        entries[key] = WeakReference(bitmap) to extras
    }

    @Synchronized
    override fun clear() = entries.clear()
}

/** Looks in the strong cache, then in the weak one; new values go to the strong cache. */
class PingCallback(val strongMemoryCache: Cache, val weakMemoryCache: Plugin) {
    operator fun get(key: String): BitmapValue? = strongMemoryCache.get(key) ?: weakMemoryCache.get(key)

    operator fun set(key: String, value: BitmapValue) = strongMemoryCache.set(key, value.bitmap, value.extras)

    fun clear() {
        strongMemoryCache.clear()
        weakMemoryCache.clear()
    }
}
