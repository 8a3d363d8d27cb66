// Stands in for Fresco's CacheKey and SimpleCacheKey (renamed): the key of an image cache entry,
// and the key made from a plain string.
package app.device2

import android.net.Uri

interface ImageCacheKey {
    fun getSourceString(): String

    fun matchesUri(uri: Uri): Boolean

    fun isResultCacheable(): Boolean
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
