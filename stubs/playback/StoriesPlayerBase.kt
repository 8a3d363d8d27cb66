// Stands in for ExoPlayer 2's player internals (renamed): the player's component listener (StoriesPlayerBase)
// and the player it serves, decoder counters (MediaEventListener), a listener event (PanelLoader), the
// listener set and the analytics collector.
package playback

import android.os.SystemClock
import android.view.Surface
import app.analytics.Owner
import media.MediaSourceList

class StoriesPlayerBase(@JvmField val player: StoriesPlayer)

class MediaEventListener {
    @JvmField var droppedFrames: Int = 0
    @JvmField var renderedFrames: Int = 0
}

class PanelLoader(@JvmField val value: Any?)

class StoriesPlayer {
    @JvmField var mediaSourceList: MediaSourceList? = null
    @JvmField var surface: Surface? = null
    @JvmField val listeners = EventListeners()
    @JvmField val eventCollector = EventCollector()

    fun setSurface(surface: Surface?) { this.surface = surface }
}

/** Events sent to the listeners, with their flags, in order. */
class EventListeners {
    @JvmField val sent = ArrayList<Pair<Int, Any?>>()

    fun sendEvent(eventFlag: Int, event: Any?) { sent.add(eventFlag to event) }
}

class EventCollector {
    class State { @JvmField var current: Any? = null }

    @JvmField val state = State()
    @JvmField val sent = ArrayList<Pair<Int, Any?>>()

    /** The event time for the given period: now. */
    fun obtainEvent(period: Any?): Owner = Owner(SystemClock.elapsedRealtime())

    fun sendEvent(eventTime: Owner, eventFlag: Int, event: Any?) { sent.add(eventFlag to event) }
}
