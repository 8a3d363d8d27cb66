package retry

/** Which kind of fallback to take and for how long (ms) to keep it. */
class FallbackChoice(@JvmField val type: Int, @JvmField val durationMs: Long)
