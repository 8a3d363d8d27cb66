/*
 * Signals that a player was dismissed, emitted as Blaze.onPlayerDidDismiss. It carries the player
 * type and a source id that may be null.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.x
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class PlayerDidDismiss(
    val playerType: BlazePlayerType,
    val sourceId: String?,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onPlayerDidDismiss"

    /**
     * The map is filled when the object is constructed, not each time params is read.
     */
    override val params: WritableMap =
        Arguments.createMap().apply {
            putString("playerType", playerType.x())
            putString("sourceId", sourceId)
        }
}
