// Stands in for Fresco's CacheKey and SimpleCacheKey (renamed): the key of an image cache entry,
// the key made from a plain string, and a list of keys.
package app.device2

import android.net.Uri

interface ImageCacheKey {
    fun getSourceString(): String

    fun matchesUri(uri: Uri): Boolean

    fun isResultCacheable(): Boolean

    val uriString: String get() = getSourceString()

    /** A key kept as its own text in the disk cache instead of a hash (a debug resource id). */
    fun isRawKey(): Boolean = false
}

/** Stands in for Fresco's MultiCacheKey: several keys tried in order for one image. */
class CacheKeyList(val cacheKeys: List<ImageCacheKey>) : ImageCacheKey {
    override fun getSourceString(): String = cacheKeys[0].getSourceString()

    override fun matchesUri(uri: Uri): Boolean = cacheKeys.any { it.matchesUri(uri) }

    override fun isResultCacheable(): Boolean = false
}

class SimpleCacheKey(private val key: String) : ImageCacheKey {
    override fun getSourceString(): String = key

    override fun matchesUri(uri: Uri): Boolean = key.contains(uri.toString())

    override fun isResultCacheable(): Boolean = false

    override fun equals(other: Any?): Boolean = other is SimpleCacheKey && key == other.key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key
}
typealias CacheKey = ImageCacheKey
