package app.pool

import android.util.Log
import payload.ScreenViewPayload
import java.util.UUID

/**
 * One event as the tracker processes it. A primitive event sends its name and payload at the top
 * level; any other is a self-describing event of its schema.
 */
class TrackerEvent(
    val schema: String?,
    val payload: HashMap<String, Any?>,
    val isPrimitive: Boolean = false,
    val eventName: String? = null,
) {
    val eventId: UUID = UUID.randomUUID()
    var timestamp = System.currentTimeMillis()
    /** The time the event really happened, when it differs from when it was tracked. */
    var trueTimestamp: Long? = null
    val entities = ArrayList<ScreenViewPayload?>()
    /** Service events carry no GDPR entity. */
    var isService = false
    val state = StateAdapter()
}

/** Each state machine's current state, under the machine's identifier. */
class StateAdapter {
    val delegate = HashMap<String, StateFuture>()
}

/** A state machine's state, once computed. */
fun interface StateFuture {
    fun state(): Any?
}

/** Adds payload values and entities to the events of its schemas, from its state. */
interface StateMachine {
    fun payloadValues(state: Any?): Map<String, Any?>?

    fun entities(state: Any?): List<ScreenViewPayload?>?
}

/** The tracker's log, with printf-style messages. */
object Logger {
    @JvmStatic
    fun verbose(tag: String, format: String, vararg args: Any?) {
        Log.v(tag, String.format(format, *args))
    }

    @JvmStatic
    fun error(tag: String, format: String, vararg args: Any?) {
        Log.e(tag, String.format(format, *args))
    }
}
