package com.ixsafen.blazesdk.delegates

import androidx.annotation.Keep
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import common.UnitValue

/**
 * Delegate interface for handling BlazePlayerEntryPoint delegate events.
 */
@Keep
interface BlazePlayerEntryPointDelegate : BlazePlayerSourceDelegate {

    /**
     * Notifies the delegate that the reading status has changed.
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source (if available).
     * @param dataSourceStringRepresentation The string representation of the data source.
     * @param isEntireContentRead Whether the entire content has been read or not.
     * @param itemReadStatus The read status of each item, keyed by item.
     */
    fun onReadStatusChanged(
        playerType: BlazePlayerType,
        sourceId: String?,
        dataSourceStringRepresentation: String,
        isEntireContentRead: Boolean,
        itemReadStatus: Map<String, Boolean>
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
        // The base interface declares this method without a body, so this override supplies one
        // and implementers do not have to write it. With the other overrides here, every method of
        // BlazePlayerSourceDelegate has a body, so an empty object of this type compiles.
        // Returning DEEPLINK hands the link to the deep link handling. Return CUSTOM only when the
        // delegate itself acts on actionParam, because with CUSTOM that handling is left to the
        // delegate.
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
        actionType: BlazeCTAActionType, actionParam: String
    ): Boolean {
        // Returning false reports the CTA as not handled, so the default action for actionType and
        // actionParam applies, as the contract above states. An override that returns true claims
        // the action, which skips the default, so the delegate must then carry it out itself.
        // Returning true without acting on it would leave the user's interaction with no effect.
        return false
    }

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
     * Notifies the delegate that the BlazePlayer appeared (is being presented).
     *
     * @param playerType The type of the BlazePlayer.
     * @param sourceId The ID of the data source from which the player is loading.
     */
    override fun onPlayerDidAppear(
        playerType: BlazePlayerType,
        sourceId: String?
    ) {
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
