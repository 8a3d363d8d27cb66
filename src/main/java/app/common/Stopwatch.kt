package app.common

/**
 * Measures one duration in ms: [start] marks its beginning, [stop] its end. [startTime] null means
 * not started; [stopTime] null means still running.
 */
class Stopwatch {
    @JvmField
    var startTime: Long? = null

    @JvmField
    var stopTime: Long? = null

    /** Time carried over from earlier runs, kept by [clear]. */
    @JvmField
    var offset: Long = 0

    fun start() {
        startTime = TimeUtils.now()
        stopTime = null
    }

    /** Ends the run and returns its duration, or -1 when it never started. */
    fun stop(): Long {
        stopTime = TimeUtils.now()
        return elapsed(false)
    }

    fun reset() {
        startTime = null
        stopTime = null
        offset = 0
    }

    /** Keeps the time measured so far in [offset] and starts over from now, if running. */
    fun clear() {
        val measured = elapsed(false)
        if (measured > 0) offset = measured
        startTime = if (startTime != null) TimeUtils.now() else null
        stopTime = null
    }

    /**
     * Duration so far (up to [stopTime] when stopped), plus [offset]; -1 when never started.
     * [stop] true stops the watch at this moment first.
     */
    fun elapsed(stop: Boolean): Long {
        val begin = startTime ?: return -1
        if (stop) stopTime = TimeUtils.now()
        return offset + ((stopTime ?: TimeUtils.now()) - begin)
    }
}
