package eventrequests

import eventqueue.EventQueue

/** An event waiting in an EventQueue; it tells the queue when it is done so the next one starts. */
abstract class QueuedEvent : Runnable {
    @JvmField
    var queue: EventQueue? = null

    protected fun finished() {
        queue?.onFinished(this)
    }
}
