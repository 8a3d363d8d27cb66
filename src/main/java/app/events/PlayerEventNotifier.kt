package app.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

/** Tells the host app's delegate about a player event. */
object PlayerEventNotifier {
    fun sendEvent(
        sourceId: String?,
        playerType: BlazePlayerType,
        event: BlazePlayerEvent,
        delegate: ((BlazePlayerType, String?, BlazePlayerEvent) -> Unit)?
    ) {
        delegate?.invoke(playerType, sourceId, event)
    }
}
