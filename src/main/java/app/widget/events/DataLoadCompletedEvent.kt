/*
 * Reports a finished widget data load to React Native as a UI event addressed by surface and view
 * id, under the fixed name held in the companion.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.errorToJson
import com.facebook.imagepipeline.nativecode.b_2
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class DataLoadCompletedEvent(
    surfaceId: Int,
    viewId: Int,
    val playerType: BlazePlayerType,
    val sourceId: String?,
    val itemsCount: Int,
    val blazeResult: BlazeResult<*>?
) : Event<DataLoadCompletedEvent>(surfaceId, viewId) {

    companion object {
        const val EVENT_NAME = "Blaze.WidgetDataLoadCompletedEvent"
    }

    /**
     * Always writes playerType, sourceId and itemsCount; an error key is added only when
     * blazeResult is a BlazeResult.Error, so a null or any other result leaves it out.
     */
    public override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putString("playerType", b_2.x(playerType))
        putString("sourceId", sourceId)
        putInt("itemsCount", itemsCount)
        (blazeResult as? BlazeResult.Error)?.let { putString("error", it.errorToJson()) }
    }

    override fun getEventName(): String = EVENT_NAME
}
