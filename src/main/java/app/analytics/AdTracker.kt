package app.analytics

import app.common.Stopwatch
import playeradapter.BaseAdapter

/**
 * Builds the params of the analytics requests an [AdSession] sends and keeps the values last sent
 * in [eventParams].
 */
class AdTracker(private val session: AdSession) {
    private var lastId = 0

    /** Values of the requests sent so far, the latest value of each key. */
    val eventParams = HashMap<String, String?>()

    /** Custom dimensions sent along with pings, errors and buffer underruns. */
    val entities = LinkedHashMap<String, String>()

    /** The given params plus the values [PATH_VALUES] names for [path], where the caller gave none. */
    fun buildParams(path: String, params: Map<String, String?>?): HashMap<String, String?> {
        val event = buildEvent(path, params.orEmpty())
        for (name in PATH_VALUES[path].orEmpty()) if (event[name] == null) valueOf(name)?.let { event[name] = it }
        return event
    }

    /**
     * [params] plus each value in [names] the adapters can give now; [adOnly] takes only the ad
     * ones, [keepNulls] adds the names that have no value too.
     */
    fun buildPingParams(params: Map<String, String?>, names: List<String>, adOnly: Boolean, keepNulls: Boolean): HashMap<String, String?> {
        val event = HashMap(params)
        for (name in names) {
            if (adOnly && !name.startsWith("ad")) continue
            val value = valueOf(name)
            if (value != null || keepNulls) event[name] = value
        }
        return event
    }

    /**
     * A value measured by the content adapter, or by the ads adapter for names starting with "ad":
     * playheads in seconds, durations from the adapter's timers in ms; null when there is no such
     * adapter or value.
     */
    private fun valueOf(name: String): String? {
        val ad = name.startsWith("ad")
        val adapter: BaseAdapter = (if (ad) session.adAdapter else session.adapter) ?: return null
        val timers = adapter.timers
        val timer = when (name.removePrefix("ad").replaceFirstChar { it.lowercaseChar() }) {
            "playhead" -> return (adapter.player.currentPosition / 1000.0).toString()
            "joinDuration" -> timers.joinTimer
            "pauseDuration" -> timers.pauseTimer
            "bufferDuration" -> timers.bufferTimer
            "seekDuration" -> timers.seekTimer
            "viewedDuration" -> timers.totalTimer
            else -> return null
        }
        return (timer as Stopwatch).elapsed(false).toString()
    }

    /** The next number in this view, 1 for the first. */
    fun nextId(): String = (++lastId).toString()

    /** The given params plus, for ad requests, the ad's position in the content. */
    fun buildEvent(path: String, params: Map<String, String?>): HashMap<String, String?> {
        val event = HashMap<String, String?>(params)
        if (path.startsWith("/ad")) event["position"] = session.adPosition()
        return event
    }

    fun reset() {
        lastId = 0
        eventParams.clear()
    }

    private companion object {
        /** The measured values each request carries. */
        val PATH_VALUES = mapOf(
            "/start" to listOf("playhead"),
            "/joinTime" to listOf("joinDuration", "playhead"),
            "/pause" to listOf("playhead"),
            "/resume" to listOf("pauseDuration", "playhead"),
            "/seek" to listOf("seekDuration", "playhead"),
            "/bufferUnderrun" to listOf("bufferDuration", "playhead"),
            "/error" to listOf("playhead"),
            "/stop" to listOf("playhead"),
        )
    }
}
