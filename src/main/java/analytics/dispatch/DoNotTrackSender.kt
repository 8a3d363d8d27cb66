/*
 * Sends one batch of stored do-not-track events through the shared analytics API when invoked.
 */
package analytics.dispatch

import com.ixsafen.blazesdk.analytics.AnalyticsApi
import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal
import app.result.ApiResult
import app.analytics.AnalyticsApiHolder

/**
 * Handles sending do-not-track events to the API.
 */
class DoNotTrackSender(
    private val events: ArrayList<AnalyticsDoNotTrackLocal>
) {
    suspend operator fun invoke(): ApiResult? {
        // Returns null, sending nothing, when no API is set.
        val api: AnalyticsApi = AnalyticsApiHolder.api ?: return null
        return api.sendDoNotTrackEvents(events)
    }
}
