package app.blaze.dispatch

import analytics.dispatch.AnalyticsEventDispatcher
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring

/** Analytics of the moments player. */
object PlayerAnalyticsHelper {
    /** A moment's CTA was tapped: CTA_CLICK goes out with the player's feed and source. */
    fun trackPlayerEvent(viewModel: PlayerViewModel) {
        AnalyticsEventDispatcher.postEvent(
            EventActionName.CTA_CLICK,
            EventCategoryType.VIDEO,
            AnalyticsPropsReferring(viewModel.feedKey(), viewModel.widgetType?.value, viewModel.sourceId),
        )
    }

    /** The user turned the moment's sound on or off. */
    @JvmStatic
    fun trackSoundOn(viewModel: PlayerViewModel) = post(viewModel, EventActionName.AUDIO)

    @JvmStatic
    fun trackSoundOff(viewModel: PlayerViewModel) = post(viewModel, EventActionName.AUDIO)

    /** Any other action of the moments player, with the player's feed and source. */
    @JvmStatic
    fun post(viewModel: PlayerViewModel, action: EventActionName) = AnalyticsEventDispatcher.postEvent(
        action,
        EventCategoryType.VIDEO,
        AnalyticsPropsReferring(viewModel.feedKey(), viewModel.widgetType?.value, viewModel.sourceId),
    )
}
