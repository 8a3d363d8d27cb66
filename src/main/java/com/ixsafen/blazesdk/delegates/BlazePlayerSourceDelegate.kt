package com.ixsafen.blazesdk.delegates

import androidx.annotation.Keep
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import common.UnitValue

/**
 * Delegate interface for handling is used to respond to events triggered by player data source (stories, widgets, BlazeplayerInContainer/Entrypoint), such as CTA clicks, player events...
 *
 */
@Keep
interface BlazePlayerSourceDelegate {
    /**
     * Notifies the delegate when an event occurs within the BlazePlayer.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source (if available).
     * @param event The player event that has occurred.
     */
    fun onPlayerEventTriggered(
        playerType: BlazePlayerType,
        sourceId: String?,
        event: BlazePlayerEvent
    )

    /**
     * Asks the delegate to handle a CTA action triggered by a user interaction.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     * @param actionType The CTA action type.
     * @param actionParam The parameter associated with the action (e.g., URL or text link).
     * @return A boolean indicating whether the CTA was handled (true) or if the default action should apply (false).
     */
    fun onTriggerCTA(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionType: BlazeCTAActionType,
        actionParam: String
    ): Boolean

    /**
     * Called up when the loading of data for the stories or realtime data source is completed.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source (if available).
     * @param itemsCount The number of items loaded.
     * @param result The result of the data loading operation.
     */
    fun onDataLoadComplete(
        playerType: BlazePlayerType,
        sourceId: String?,
        itemsCount: Int,
        result: BlazeResult<UnitValue>
    )

    /**
     * Called up when the loading of data for the stories or realtime data source is starts.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source (if available).
     */
    fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?)

    /**
     * Notifies the delegate that the BlazePlayer appeared (is being presented).
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     */
    fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?)

    /**
     * Notifies the delegate that the BlazePlayer is dismissed.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     */
    fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?)

    /**
     * Asks the delegate how a text link triggered in the player body should be handled.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     * @param actionParam The link parameter that was triggered.
     * @return [BlazeLinkActionHandleType] indicating how the text link should be handled:
     *         - [BlazeLinkActionHandleType.CUSTOM]: The delegate will manually handle the triggered `actionParam`.
     *         - [BlazeLinkActionHandleType.DEEPLINK]: The `actionParam` is handled as a deep link.
     */
    fun onTriggerPlayerBodyTextLink(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionParam: String
    ): BlazeLinkActionHandleType

    /**
     * Notifies the delegate to handle a custom action button trigger.
     *
     * This method is called when a custom action button within the player content is triggered, providing the necessary parameters to handle the action.
     *
     * @param playerType The type of the BlazePlayer triggering the custom action.
     * @param sourceId An optional identifier for the data source, which can help in handling the action based on the source.
     * @param customParams The custom action button parameters.
     */
    fun onTriggerCustomActionButton(
        playerType: BlazePlayerType,
        sourceId: String?,
        customParams: BlazePlayerCustomActionButtonParams
    ) {
        //Optional method body
    }
}
