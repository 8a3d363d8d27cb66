// Stands in for Compose UI's pointer input (renamed): a pointer change, the scope the host queues changes in, the
// per-gesture reading scope and the event pass.
package input

import kotlinx.coroutines.channels.Channel

/** One change of a pointer: pressed or lifted, at the value it happened at. */
class ServerSideEventObject(val time: Long, val pressed: Boolean = true) {
    var consumed = false
        private set

    fun consume() {
        consumed = true
    }
}

enum class PageState { Initial, Main, Final }

/** Pointer changes the host sends, read in order by the gesture loops. */
class PanelScope {
    val changes = Channel<ServerSideEventObject>(Channel.UNLIMITED)
}

/** Reads one gesture's changes. */
class StateSnapshot(private val scope: PanelScope) {
    /** The next change that presses a pointer. */
    suspend fun awaitStart(): ServerSideEventObject {
        while (true) {
            val change = scope.changes.receive()
            if (change.pressed) return change
        }
    }

    /** The change that lifts the pointer, or null when another handler consumed it first. */
    suspend fun awaitEnd(pass: PageState): ServerSideEventObject? {
        while (true) {
            val change = scope.changes.receive()
            if (change.consumed) return null
            if (!change.pressed) return change
        }
    }
}
