// Stands in for Glide's Option.CacheKeyUpdater (renamed): folds an option's value into a cache-key digest.
package cache

import java.security.MessageDigest

interface KeyDigestUpdater {
    fun updateDigest(bytes: ByteArray, value: Any?, messageDigest: MessageDigest)
}
