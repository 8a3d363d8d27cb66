/*
 * Builds the in-memory cache. Its byte size is a fraction of the app's memory class: 0.2 normally,
 * or 0.15 on low-RAM devices. The fraction is fixed at construction, while each createCache call
 * reads the memory class again and pairs the cache with its policy in a PingCallback.
 */
package memory.cache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

import app.settings.FallbackPlugin
import boundedcache.BoundedCache
import compat.SystemServices
import delegating.DelegatingCache

class MemoryCacheFactory(val context: Context) {

    /** Share of the app's memory class given to the cache; smaller on low-RAM devices. */
    var sizeFraction: Double

    init {
        var fraction = 0.2
        try {
            // If the lookup fails or returns null, the exception is swallowed and the 0.2 default
            // stays.
            val manager = SystemServices.getSystemService(context, ActivityManager::class.java)!!
            if (manager.isLowRamDevice) {
                fraction = 0.15
            }
        } catch (e: Exception) {
        }
        sizeFraction = fraction
    }

    val memoryCacheEnabled = true

    val useDefaultPolicy = true

    fun createCache(): PingCallback {
        val policy: Plugin
        if (useDefaultPolicy) {
            policy = ReferenceCounter(0)
        } else {
            policy = FallbackPlugin(8)
        }

        // Example: 0.2 × 256 × 1024 × 1024 = 53687091.2, which truncates to 53687091 bytes. On a
        // low-RAM device, 0.15 gives 40265318.
        val maxSize = if (memoryCacheEnabled && sizeFraction > 0) {
            // Memory class in megabytes; 256 when it cannot be read.
            var memoryClass = 256
            try {
                val manager = SystemServices.getSystemService(context, ActivityManager::class.java)!!
                // Apps that declare largeHeap get largeMemoryClass instead; any failure leaves
                // 256.
                memoryClass = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                    manager.largeMemoryClass
                } else {
                    manager.memoryClass
                }
            } catch (e: Exception) {
            }
            (sizeFraction * memoryClass * 1024.0 * 1024.0).toInt()
        } else {
            0
        }
        // A positive size selects BoundedCache and zero selects DelegatingCache; either way the
        // same policy object also goes to PingCallback.
        val weakCache: Cache = if (memoryCacheEnabled && maxSize > 0) BoundedCache(maxSize, policy) else DelegatingCache(policy)
        return PingCallback(weakCache, policy)
    }

}
