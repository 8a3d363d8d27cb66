package eventqueue

import eventrequests.QueuedEvent
import java.util.ArrayDeque

/** Sends queued events one at a time, in order: active is the one in flight. */
open class EventQueue {
    @JvmField
    val pending = ArrayDeque<QueuedEvent>()

    @JvmField
    var active: QueuedEvent? = null

    fun startNext() {
        active = pending.poll()
        active?.run()
    }

    fun onFinished(event: QueuedEvent) {
        if (active === event) startNext()
    }
}
