package analytics.dispatch

import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.models.AnalyticsEvent
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsVideos
import java.util.concurrent.ConcurrentLinkedQueue

/** Collects the SDK's analytics events in the order they were posted, until they are sent. */
object AnalyticsEventDispatcher {
    val pendingEvents = ConcurrentLinkedQueue<AnalyticsEvent>()

    fun postEvent(
        eventAction: EventActionName,
        eventCategory: EventCategoryType,
        referring: AnalyticsPropsReferring = AnalyticsPropsReferring(),
        videos: AnalyticsPropsVideos? = null
    ) {
        enqueueEvent(AnalyticsEvent(eventAction, eventCategory, referring, videos))
    }

    fun enqueueEvent(event: AnalyticsEvent) {
        pendingEvents.add(event)
    }
}
