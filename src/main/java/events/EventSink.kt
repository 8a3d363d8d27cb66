package events

/** Receives the playback states and positions a position tracker reports. */
fun interface EventSink {
    fun success(event: Any?)
}
