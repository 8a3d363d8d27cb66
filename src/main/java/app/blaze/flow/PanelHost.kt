package app.blaze.flow

import input.ServerSideEventObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import page.PageSource

/** A draggable panel's pointer node: drag events go through channel to the loop that collects them. */
abstract class PanelHost {
    /** Made when the node starts listening for events; null before, so nothing is sent then. */
    var channel: Channel<Any>? = null

    /** Whether a drag starts at the first touch rather than after the touch slop. */
    abstract fun startsImmediately(): Boolean
}

/** A drag step the loop hands to its callback. */
class PanelValue(val delta: Float)

/** The drag ended. */
object ViewUtils

/** The drag was cancelled. */
object PanelConfig

/** The channel's receive and trySend under the names the compiled loop calls. */
internal suspend fun <E> Channel<E>.k(): E = receive()

internal fun <E> Channel<E>.d(element: E) = trySend(element)

/** The scope a press callback runs in: await returns once the press is released or cancelled. */
class EventChannel {
    private val lock = Mutex()
    private var ended = false

    /** Starts a new press; the lock is held until it ends. */
    suspend fun reset() {
        lock.lock()
        ended = false
    }

    /** Ends the press, released or cancelled alike. */
    fun end() {
        ended = true
        if (lock.isLocked) lock.unlock()
    }

    suspend fun await() {
        if (!ended) {
            lock.lock()
            lock.unlock()
        }
    }
}

/** The press callback that does nothing; a source other than it gets a start task. */
internal val defaultSource: PageSource = {}

internal fun ResetTask(channel: EventChannel): suspend CoroutineScope.() -> Unit = { channel.reset() }

internal fun StartTask(source: PageSource, channel: EventChannel, start: ServerSideEventObject): suspend CoroutineScope.() -> Unit =
    { timestamped(source, channel, start) }

internal fun CancelTask(channel: EventChannel): suspend CoroutineScope.() -> Unit = { channel.end() }

internal fun ReleaseTask(channel: EventChannel): suspend CoroutineScope.() -> Unit = { channel.end() }
