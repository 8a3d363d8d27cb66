package tracking

/** Produces tracking events for its owner, the queue they are sent through. */
interface EventSource {
    val owner: Any?

    /** Sends one event. */
    fun send()
}
