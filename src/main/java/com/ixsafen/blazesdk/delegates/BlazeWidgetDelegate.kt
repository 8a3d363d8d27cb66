package com.ixsafen.blazesdk.delegates

import androidx.annotation.Keep
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import common.UnitValue

/**
 * Delegate interface for handling BlazeWidget delegate events.
 *
 */

@Keep
interface BlazeWidgetDelegate: BlazePlayerSourceDelegate {
    /**
     * Called up when the loading of data for the stories or realtime data source is completed.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source (if available).
     * @param itemsCount The number of items loaded.
     * @param result The result of the data loading operation.
     */
    override fun onDataLoadComplete(
        playerType: BlazePlayerType,
        sourceId: String?,
        itemsCount: Int,
        result: BlazeResult<UnitValue>
    ) {
        // Optional method body
    }

    /**
     * Called up when the loading of data for the stories or realtime data source is starts.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source (if available).
     */
    override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) {
        // Optional method body
    }

    /**
     * Notifies the delegate when an event occurs within the BlazePlayer.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source (if available).
     * @param event The player event that has occurred.
     */
    override fun onPlayerEventTriggered(
        playerType: BlazePlayerType,
        sourceId: String?,
        event: BlazePlayerEvent
    ) {
        // Optional method body
    }

    /**
     * Asks the delegate how a text link triggered in the player body should be handled.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     * @param actionParam The link parameter that was triggered.
     * @return [BlazeLinkActionHandleType] indicating how the text link should be handled:
     *         - [BlazeLinkActionHandleType.CUSTOM]: The delegate will manually handle the triggered `actionParam`.
     *         - [BlazeLinkActionHandleType.DEEPLINK]: The `actionParam` is handled as a deep link.
     * The default is [BlazeLinkActionHandleType.DEEPLINK].
     */
    override fun onTriggerPlayerBodyTextLink(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionParam: String
    ): BlazeLinkActionHandleType {
        // This override fills in a body for the abstract base method, so a widget delegate
        // compiles without writing it. DEEPLINK lets the link go through deep link handling.
        // Returning CUSTOM instead makes the delegate responsible for acting on actionParam.
        // Unlike the other callbacks here, onItemClicked below is declared only on this interface
        // and takes no playerType.
        return BlazeLinkActionHandleType.DEEPLINK
    }

    /**
     * Asks the delegate to handle a CTA action triggered by a user interaction.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     * @param actionType The CTA action type.
     * @param actionParam The parameter associated with the action (e.g., URL or text link).
     * @return A boolean indicating whether the CTA was handled (true) or if the default action should apply (false).
     */
    override fun onTriggerCTA(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionType: BlazeCTAActionType,
        actionParam: String
    ): Boolean {
        // The default of false keeps the default CTA behaviour for implementers that do not
        // override this method. Returning true signals that the delegate handled the action, so
        // the default is skipped and nothing else acts on actionParam. Only return true when the
        // delegate has actually performed the action for the given actionType.
        return false
    }

    /**
     * Notifies the delegate that an item has been clicked.
     *
     * @param sourceId The ID of the widget data source (if available).
     * @param itemId The ID of the clicked item.
     * @param itemTitle The title of the clicked item.
     */
    fun onItemClicked(sourceId: String?, itemId: String, itemTitle: String) {
        // Optional method body
    }

    /**
     * Notifies the delegate that the BlazePlayer appeared (is being presented).
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the widget data source (if available).
     */
    override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) {
        // Optional method body
    }

    /**
     * Notifies the delegate that the BlazePlayer is dismissed.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     */
    override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) {
        // Optional method body
    }
}
