/*
 * Emits a player event as Blaze.onPlayerEventTriggered, delegating map construction to an
 * extension call on playerType.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.k
import com.facebook.react.bridge.WritableMap

data class TriggerPlayerEventTriggered(
    val playerType: BlazePlayerType,
    val sourceId: String?,
    val event: BlazePlayerEvent,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onPlayerEventTriggered"

    /**
     * sourceId and event are passed positionally, and the resulting map is fixed at construction.
     */
    override val params: WritableMap = playerType.k(sourceId, event)

}
