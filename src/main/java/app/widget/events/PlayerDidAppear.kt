/*
 * Signals that a player became visible, emitted as Blaze.onPlayerDidAppear. The payload has the
 * same two keys as PlayerDidDismiss.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.x
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class PlayerDidAppear(
    val playerType: BlazePlayerType,
    val sourceId: String?,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onPlayerDidAppear"

    /**
     * The map is built once at construction; because it is a body property, it takes no part in
     * equals or hashCode.
     */
    override val params: WritableMap =
        Arguments.createMap().apply {
            putString("playerType", playerType.x())
            putString("sourceId", sourceId)
        }
}
