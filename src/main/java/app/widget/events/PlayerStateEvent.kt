package app.widget.events

import com.facebook.imagepipeline.nativecode.b_2
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

/**
 * A widget's player-state callback for JS; [eventType] 0 is data load started, 1 player appeared,
 * 2 player dismissed (the names BlazeWidgetViewManager exports).
 */
class PlayerStateEvent(
    surfaceId: Int,
    viewId: Int,
    val playerType: BlazePlayerType,
    val sourceId: String?,
    val eventType: Int,
) : Event<PlayerStateEvent>(surfaceId, viewId) {

    public override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putString("playerType", b_2.x(playerType))
        putString("sourceId", sourceId)
    }

    override fun getEventName(): String = when (eventType) {
        0 -> "Blaze.WidgetDataLoadStartedEvent"
        1 -> "Blaze.WidgetPlayerDidAppearEvent"
        else -> "Blaze.WidgetPlayerDismissedEvent"
    }
}
