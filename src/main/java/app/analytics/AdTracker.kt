package app.analytics

/**
 * Builds the params of the analytics requests an [AdSession] sends and keeps the values last sent
 * in [eventParams].
 */
class AdTracker(private val session: AdSession) {
    private var lastId = 0

    /** Values of the requests sent so far, the latest value of each key. */
    val eventParams = HashMap<String, String?>()

    /** The next number in this view, 1 for the first. */
    fun nextId(): String = (++lastId).toString()

    /** The given params plus, for ad requests, the ad's position in the content. */
    fun buildEvent(path: String, params: Map<String, String>): HashMap<String, String?> {
        val event = HashMap<String, String?>(params)
        if (path.startsWith("/ad")) event["position"] = session.adPosition()
        return event
    }

    fun reset() {
        lastId = 0
        eventParams.clear()
    }
}
