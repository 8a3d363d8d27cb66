package com.ixsafen.blazesdk.analytics

import app.result.ApiResult

/** The SDK's analytics service: takes the stored do-not-track events and answers with the API result. */
interface AnalyticsApi {
    suspend fun sendDoNotTrackEvents(events: List<AnalyticsDoNotTrackLocal>): ApiResult
}
