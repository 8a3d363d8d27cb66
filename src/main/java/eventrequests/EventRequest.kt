package eventrequests

import tracking.EventSource

/** One event: the source sends it, then the queue moves on. */
class EventRequest(@JvmField val source: EventSource) : QueuedEvent() {
    override fun run() {
        try {
            source.send()
        } finally {
            finished()
        }
    }
}
