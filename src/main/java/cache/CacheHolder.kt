package cache

import app.wrapper.ObjectHolder

/**
 * Holds the shared disk cache that MainApplication sets up at start and cache requests read.
 */
object CacheHolder {
    @JvmField var cache: ObjectHolder? = null

    @JvmStatic
    fun setCache(holder: ObjectHolder) {
        cache = holder
    }
}
