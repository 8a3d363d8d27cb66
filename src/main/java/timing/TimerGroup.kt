package timing

/** An adapter's timers; each slot holds a Stopwatch. */
class TimerGroup {
    @JvmField
    var joinTimer: Any? = null

    @JvmField
    var seekTimer: Any? = null

    @JvmField
    var pauseTimer: Any? = null

    @JvmField
    var bufferTimer: Any? = null

    @JvmField
    var totalTimer: Any? = null

    @JvmField
    var adInitTimer: Any? = null

    @JvmField
    var extraTimer: Any? = null

    /** Timers of the single ad items. */
    @JvmField
    var items: ArrayList<Any>? = null
}
