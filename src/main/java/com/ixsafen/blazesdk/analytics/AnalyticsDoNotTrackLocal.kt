/*
 * Holds one analytics record; id defaults to zero and response may be null.
 */
package com.ixsafen.blazesdk.analytics

import androidx.annotation.Keep

@Keep
data class AnalyticsDoNotTrackLocal(
    val id: Long = 0,
    val request: String,
    val response: String?,
    val eventType: String
)
