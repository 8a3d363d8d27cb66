/*
 * Carries a widget call-to-action click to React Native as a UI event addressed by surface and
 * view id, under the fixed name held in the companion.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.b_2
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class CtaClickEvent(
    surfaceId: Int,
    viewId: Int,
    val playerType: BlazePlayerType,
    val sourceId: String?,
    val actionType: BlazeCTAActionType,
    val actionParam: String
) : Event<CtaClickEvent>(surfaceId, viewId) {

    companion object {
        const val EVENT_NAME = "Blaze.WidgetCTAClickEvent"
    }

    /**
     * Builds the payload by passing all four fields to b_2.l, in constructor order.
     */
    public override fun getEventData(): WritableMap {
        return b_2.l(playerType, sourceId, actionType, actionParam)
    }

    override fun getEventName(): String = EVENT_NAME
}
