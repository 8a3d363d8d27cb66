// Stands in for Coil's weak memory cache (renamed): takes the entries the strong cache evicts.
package eviction

import cache.CacheKey

interface EvictionHandler {
    fun onEntryRemoved(key: CacheKey, content: Any?, metadata: Any?, size: Long)
}
