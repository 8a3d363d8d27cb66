/*
 * Lets implementers post analytics events through a default method that builds each event and
 * hands it to the dispatcher's queue inside a dispatchOnIO block.
 */
package analytics.dispatch

import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.models.AnalyticsEvent
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsAd
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsInteraction
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsMoments
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsStory
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsVideos
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsWidget
import com.ixsafen.blazesdk.shared.BlazeSDK
import threading.dispatchOnIO

interface AnalyticsEventPoster {
    /**
     * Only the action and category are required; referring defaults to a default-constructed
     * object and every other props group is left null unless given.
     */
    fun postEvent(
        eventAction: EventActionName,
        eventCategory: EventCategoryType,
        referring: AnalyticsPropsReferring = AnalyticsPropsReferring(),
        story: AnalyticsPropsStory? = null,
        moments: com.ixsafen.blazesdk.analytics.props.AnalyticsPropsMoments? = null,
        videos: AnalyticsPropsVideos? = null,
        widget: AnalyticsPropsWidget? = null,
        ad: AnalyticsPropsAd? = null,
        interaction: AnalyticsPropsInteraction? = null
    ) {
        // Creation and enqueueing both happen inside the block passed to dispatchOnIO rather than
        // directly in postEvent.
        BlazeSDK.dispatchOnIO {
            val event = AnalyticsEvent.create(
                eventAction, eventCategory, referring, story, moments, videos, widget, ad, interaction
            )
            // The event goes to the shared dispatcher queue instead of being sent here.
            AnalyticsEventDispatcher.enqueueEvent(event)
        }
    }
}
