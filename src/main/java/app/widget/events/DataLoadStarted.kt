/*
 * Reports the start of a player data load as Blaze.onDataLoadStarted. The payload holds only the
 * player type and an optional source id.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.x
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class DataLoadStarted(
    val playerType: BlazePlayerType,
    val sourceId: String?,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onDataLoadStarted"

    /**
     * params is evaluated once at construction, so copy() produces a fresh map from the copied
     * values.
     */
    override val params: WritableMap =
        Arguments.createMap().apply {
            putString("playerType", playerType.x())
            putString("sourceId", sourceId)
        }
}
