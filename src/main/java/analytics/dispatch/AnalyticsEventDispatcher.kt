package analytics.dispatch

import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal
import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.models.AnalyticsEvent
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsVideos
import com.ixsafen.blazesdk.database.BlazeDatabase
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.runBlocking
import storage.PreferenceStore
import java.util.concurrent.Executors

/**
 * Stores the SDK's analytics events in the order they were posted, as JSON requests of their
 * category's type, where they wait to be sent: in the SDK database's track table, or its
 * do-not-track table while the user asked not to be tracked.
 */
object AnalyticsEventDispatcher {
    /** The database writes, off the main thread, one event after another. */
    val writer = Executors.newSingleThreadExecutor()

    fun postEvent(
        eventAction: EventActionName,
        eventCategory: EventCategoryType,
        referring: AnalyticsPropsReferring = AnalyticsPropsReferring(),
        videos: AnalyticsPropsVideos? = null
    ) {
        enqueueEvent(AnalyticsEvent(eventAction, eventCategory, referring, videos))
    }

    fun enqueueEvent(event: AnalyticsEvent) {
        val doNotTrack = BlazeSDK.doNotTrack
        val request = PreferenceStore.gson.toJson(event)
        val type = event.eventCategory.name
        writer.execute {
            val database = BlazeDatabase.instance()
            runBlocking {
                if (doNotTrack) database.analyticsDoNotTrackDao?.upsertDoNotTracks(arrayOf(AnalyticsDoNotTrackLocal(0, request, null, type)))
                else database.analyticsTrackDao?.upsertTracks(arrayOf(AnalyticsTrackLocal(0, request, null, type)))
            }
        }
    }
}
