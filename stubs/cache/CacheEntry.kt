// Stands in for Coil's memory-cache key and strong-cache value (renamed): an image with its extras and size.
package cache

open class CacheKey(@JvmField val key: String)

class CacheEntry(@JvmField val content: Any?, @JvmField val metadata: Any?, @JvmField val size: Long)
