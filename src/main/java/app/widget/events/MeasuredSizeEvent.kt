package app.widget.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The widget's new content height in dp, for JS to resize the view over [duration] ms. */
class MeasuredSizeEvent(
    surfaceId: Int,
    viewId: Int,
    val heightDp: Int,
    val duration: Int,
) : Event<MeasuredSizeEvent>(surfaceId, viewId) {

    public override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putInt("height", heightDp)
        putInt("duration", duration)
    }

    override fun getEventName(): String = "Blaze.WidgetHeightChangedEvent"
}
