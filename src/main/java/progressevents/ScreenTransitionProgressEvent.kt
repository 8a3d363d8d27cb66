/*
 * Reports a screen transition's progress to React Native as a topTransitionProgress event;
 * progress goes as a double and both flags as 1 or 0.
 */
package progressevents

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** Progress of a screen transition; events of the same stage replace each other. */
class ScreenTransitionProgressEvent(
    surfaceId: Int,
    viewId: Int,
    val progress: Float,
    val closing: Boolean,
    val goingForward: Boolean,
    private val stage: Short,
) : Event<ScreenTransitionProgressEvent>(surfaceId, viewId) {
    override fun getEventName(): String = "topTransitionProgress"

    /**
     * Using the stage as the coalescing key lets queued events of one stage on one view merge,
     * keeping the newest.
     */
    override fun getCoalescingKey(): Short = stage

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putDouble("progress", progress.toDouble())
        putInt("closing", if (closing) 1 else 0)
        putInt("goingForward", if (goingForward) 1 else 0)
    }
}
