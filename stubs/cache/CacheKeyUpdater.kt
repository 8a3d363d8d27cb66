// Stands in for Glide's Option.CacheKeyUpdater (renamed): adds an option value to a cache key digest.
package cache

import java.security.MessageDigest

interface CacheKeyUpdater {
    fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest)
}
