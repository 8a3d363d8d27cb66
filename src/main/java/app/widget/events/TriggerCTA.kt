/*
 * Emits a call-to-action trigger as Blaze.onTriggerCTA. Unlike most sibling events, its params are
 * not assembled here but returned by an extension call on playerType.
 */
package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.l
import com.facebook.react.bridge.WritableMap

data class TriggerCTA(
    val playerType: BlazePlayerType,
    val sourceId: String?,
    val actionType: BlazeCTAActionType,
    val actionParam: String,
): AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onTriggerCTA"

    /**
     * The three remaining fields are passed by name, and the returned WritableMap is stored once
     * at construction.
     */
    override val params: WritableMap = playerType.l(
        sourceId = sourceId,
        actionType = actionType,
        actionParam = actionParam,
    )

}
