/*
 * Turns each BlazeWidgetDelegate callback into an event object dispatched on the host view, tagged
 * with the surface id looked up from the context on every call and the host's current view id.
 * Load start, player appear and player dismiss share PlayerStateEvent and differ only in
 * eventType. Item clicks, player events and body text links all become WidgetEvent with different
 * fields filled. The two callbacks that return a value dispatch their event first and then answer
 * the SDK. The adapter keeps no state of its own beyond the host and context references.
 */
package app.widget2

import android.content.Context
import app.widget.events.CtaClickEvent
import app.widget.events.DataLoadCompletedEvent
import app.widget.events.PlayerStateEvent
import app.widget.events.WidgetEvent
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import common.UnitValue
import com.facebook.react.uimanager.UIManagerHelper

class WidgetDelegateAdapter(
    private val host: BaseBlazeWidgetView,
    private val context: Context,
) : BlazeWidgetDelegate {
    override fun onDataLoadComplete(
        playerType: BlazePlayerType,
        sourceId: String?,
        itemsCount: Int,
        blazeResult: BlazeResult<UnitValue>,
    ) {
        // The BlazeResult and item count pass through unchanged, so success or failure is read by
        // whatever handles DataLoadCompletedEvent.
        host.dispatchEvent(
            DataLoadCompletedEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                playerType = playerType,
                sourceId = sourceId,
                itemsCount = itemsCount,
                blazeResult = blazeResult,
            ),
        )
    }

    override fun onDataLoadStarted(
        playerType: BlazePlayerType,
        sourceId: String?,
    ) {
        host.dispatchEvent(
            PlayerStateEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                playerType = playerType,
                sourceId = sourceId,
                eventType = 0,
            ),
        )
    }

    override fun onItemClicked(
        sourceId: String?,
        itemId: String,
        itemTitle: String,
    ) {
        // Item clicks carry no player type, only the source, item id and title.
        host.dispatchEvent(
            WidgetEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                sourceId = sourceId,
                itemId = itemId,
                itemTitle = itemTitle,
            ),
        )
    }

    override fun onPlayerDidAppear(
        playerType: BlazePlayerType,
        sourceId: String?,
    ) {
        host.dispatchEvent(
            PlayerStateEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                playerType = playerType,
                sourceId = sourceId,
                eventType = 1,
            ),
        )
    }

    override fun onPlayerDidDismiss(
        playerType: BlazePlayerType,
        sourceId: String?,
    ) {
        host.dispatchEvent(
            PlayerStateEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                playerType = playerType,
                sourceId = sourceId,
                eventType = 2,
            ),
        )
    }

    override fun onPlayerEventTriggered(
        playerType: BlazePlayerType,
        sourceId: String?,
        event: BlazePlayerEvent,
    ) {
        // The SDK's player event object goes into WidgetEvent's event field.
        host.dispatchEvent(
            WidgetEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                playerType = playerType,
                sourceId = sourceId,
                event = event,
            ),
        )
    }

    override fun onTriggerCTA(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionType: BlazeCTAActionType,
        actionParam: String,
    ): Boolean {
        // The event is dispatched before the return, so the host hears of every CTA whether or not
        // it takes over handling.
        host.dispatchEvent(
            CtaClickEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                playerType = playerType,
                sourceId = sourceId,
                actionType = actionType,
                actionParam = actionParam,
            ),
        )
        // The SDK gets whatever the host's appOverridesCTAHandling flag holds at the moment of the
        // call.
        return host.appOverridesCTAHandling
    }

    override fun onTriggerPlayerBodyTextLink(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionParam: String,
    ): BlazeLinkActionHandleType {
        // The link parameter fills the same event field that onPlayerEventTriggered fills with a
        // BlazePlayerEvent, so that field carries either type.
        host.dispatchEvent(
            WidgetEvent(
                surfaceId = UIManagerHelper.getSurfaceId(context),
                viewId = host.id,
                playerType = playerType,
                sourceId = sourceId,
                event = actionParam,
            ),
        )
        // DEEPLINK is returned for every link, whatever the parameter or host settings.
        return BlazeLinkActionHandleType.DEEPLINK
    }
}
