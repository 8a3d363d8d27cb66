/*
 * Holds up to 1024 objects as a synchronized last-in-first-out stack: release pushes and returns
 * false when full, acquire pops or returns null when empty.
 */
package app.shake

import app.pool2.Pool

class ClearableSynchronizedPool : Pool<Any> {
    private val slots: Array<Any?> = arrayOfNulls(1024)
    private var count: Int = 0

    @Synchronized
    fun clear() {
        // Nulling the used slots lets cleared objects be garbage-collected.
        for (i in 0 until count) {
            slots[i] = null
        }
        count = 0
    }

    @Synchronized
    override fun acquire(): Any? {
        if (count == 0) return null
        count--
        val instance = slots[count]
        slots[count] = null
        return instance
    }

    @Synchronized
    override fun release(instance: Any): Boolean {
        if (count == slots.size) return false
        slots[count] = instance
        count++
        return true
    }
}
