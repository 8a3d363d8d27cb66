package screenevents

import com.facebook.react.uimanager.events.Event

/** A screen's lifecycle event for JavaScript; [type] is the event's code. */
class ScreenTransitionEvent(surfaceId: Int, viewId: Int, val type: Int) :
    Event<ScreenTransitionEvent>(surfaceId, viewId) {
    override fun getEventName(): String = when (type) {
        6 -> "topInit"
        8 -> "topWillDisappear"
        9 -> "topWillAppear"
        10 -> "topUnmount"
        11 -> "topAppear"
        12 -> "topDisappear"
        else -> throw IllegalArgumentException("Unknown screen event type $type")
    }
}
