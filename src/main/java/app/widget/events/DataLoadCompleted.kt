/*
 * Reports the end of a player data load under Blaze.onDataLoadComplete. The payload carries player
 * type, source id, item count and, only on failure, the serialized error.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.errorToJson
import com.facebook.imagepipeline.nativecode.x
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class DataLoadCompleted(
    val playerType: BlazePlayerType,
    val sourceId: String?,
    val itemsCount: Int,
    val result: BlazeResult<*>,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onDataLoadComplete"

    /**
     * The map is built once when the object is created. A null sourceId is put as a null value,
     * not omitted.
     */
    override val params: WritableMap =
        Arguments.createMap().apply {
            putString("playerType", playerType.x())
            putString("sourceId", sourceId)
            putInt("itemsCount", itemsCount)
            // For a successful result the error key is absent rather than null.
            if (result is BlazeResult.Error) {
                putString("error", result.errorToJson())
            }
        }
}
