/*
 * Reports a tap on a link in the player body text as Blaze.onTriggerPlayerBodyTextLink. The
 * payload carries the player type, source id and the link's action parameter.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.x
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class TriggerPlayerBodyTextLink(
    val playerType: BlazePlayerType,
    val sourceId: String?,
    val actionParam: String,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onTriggerPlayerBodyTextLink"

    /**
     * Built once at construction; actionParam is non-null here, while sourceId may be put as null.
     */
    override val params: WritableMap =
        Arguments.createMap().apply {
            putString("playerType", playerType.x())
            putString("sourceId", sourceId)
            putString("actionParam", actionParam)
        }
}
