package app.widget.events

import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.facebook.imagepipeline.nativecode.b_2
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/**
 * One event class for three widget events; [kind] selects which one,
 * and the meaning of [first] and [second] depends on it.
 */
class WidgetEvent private constructor(
    surfaceId: Int,
    viewTag: Int,
    val kind: Int,
    val sourceId: String?,
    val first: Any?,
    val second: Any?
) : Event<WidgetEvent>(surfaceId, viewTag) {

    constructor(
        surfaceId: Int, viewId: Int,
        sourceId: String?, itemId: String, itemTitle: String?
    ) : this(surfaceId, viewId, KIND_ITEM_CLICK, sourceId, itemId, itemTitle)

    constructor(
        surfaceId: Int, viewId: Int,
        playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent
    ) : this(surfaceId, viewId, KIND_PLAYER_EVENT, sourceId, playerType, event)

    /**
     * Argument order is reversed here: the action param (event) becomes first and playerType second, opposite
     * to the player-event constructor. getEventData casts them back in that same order.
     */
    constructor(
        surfaceId: Int, viewId: Int,
        playerType: BlazePlayerType, sourceId: String?, event: String
    ) : this(surfaceId, viewId, KIND_BODY_TEXT_LINK, sourceId, event, playerType)

    /**
     * The casts hold because each kind is only created by its matching constructor; anything not
     * item click or player event is treated as body text link.
     */
    public override fun getEventData(): WritableMap = when (kind) {
        KIND_ITEM_CLICK -> Arguments.createMap().apply {
            putString("sourceId", sourceId)
            // Never null here, since the item-click constructor takes a non-null itemId.
            putString("widgetItemId", first as String)
            putString("widgetItemTitle", second as String?)
        }
        KIND_PLAYER_EVENT -> b_2.k(
            first as BlazePlayerType, sourceId, second as BlazePlayerEvent
        )
        else -> Arguments.createMap().apply {
            putString("playerType", b_2.x(second as BlazePlayerType))
            putString("sourceId", sourceId)
            putString("actionParam", first as String)
        }
    }

    override fun getEventName(): String = when (kind) {
        KIND_ITEM_CLICK -> "Blaze.WidgetItemClickedEvent"
        KIND_PLAYER_EVENT -> "Blaze.WidgetOnPlayerEventTriggered"
        else -> "Blaze.WidgetOnTriggerPlayerBodyTextLinkEvent"
    }

    companion object {
        private const val KIND_ITEM_CLICK = 0
        private const val KIND_PLAYER_EVENT = 1
        private const val KIND_BODY_TEXT_LINK = 2
    }
}
