package app.blaze.flow

import kotlinx.coroutines.channels.Channel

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
interface EventChannel {
    suspend fun await()
}
