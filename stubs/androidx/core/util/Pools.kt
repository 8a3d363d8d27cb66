// Stands in for AndroidX core's Pools (androidx.core.util.Pools): the object-pool interface and a
// simple array-backed pool.
package androidx.core.util

/**
 * Only SimplePool is here; the library's Pools also has SynchronizedPool, which locks around
 * acquire and release.
 */
class Pools private constructor() {
    interface Pool<T : Any> {
        fun acquire(): T?

        fun release(instance: T): Boolean
    }

    open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
        private val pool: Array<Any?>
        private var poolSize = 0

        init {
            require(maxPoolSize > 0) { "The max pool size must be > 0" }
            pool = arrayOfNulls(maxPoolSize)
        }

        @Suppress("UNCHECKED_CAST")
        override fun acquire(): T? {
            if (poolSize == 0) return null
            val last = poolSize - 1
            val instance = pool[last] as T
            pool[last] = null
            poolSize--
            return instance
        }

        override fun release(instance: T): Boolean {
            for (i in 0 until poolSize) {
                check(pool[i] !== instance) { "Already in the pool!" }
            }
            if (poolSize == pool.size) return false
            pool[poolSize++] = instance
            return true
        }
    }
}
