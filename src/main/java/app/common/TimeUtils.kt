package app.common

import android.os.SystemClock

object TimeUtils {
    /** Milliseconds on a clock that never jumps back, for measuring durations. */
    @JvmStatic
    fun now(): Long = SystemClock.elapsedRealtime()
}
