// Stands in for Fresco's RealtimeSinceBootClock: milliseconds since boot, sleep included.
package com.facebook.common.time

import android.os.SystemClock

class RealtimeSinceBootClock private constructor() {
    fun now(): Long = SystemClock.elapsedRealtime()

    companion object {
        private val INSTANCE = RealtimeSinceBootClock()

        @JvmStatic
        fun get(): RealtimeSinceBootClock = INSTANCE
    }
}
