/*
 * Lets several threads share one pool of at most maxPoolSize instances, with acquire and release
 * serialized on a private lock.
 */
package app.pool2

import androidx.core.util.Pools

/**
 * A synchronized [Pools.SimplePool] making all accessing operations
 * synchronized
 */
class SynchronizedPool(maxPoolSize: Int) : Pools.SimplePool<Any>(maxPoolSize) {
  private val lock = Any()

  override fun acquire(): Any? {
    synchronized(lock) { return super.acquire() }
  }

  override fun release(instance: Any): Boolean {
    synchronized(lock) { return super.release(instance) }
  }
}
