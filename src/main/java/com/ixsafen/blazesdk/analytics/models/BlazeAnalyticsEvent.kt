package com.ixsafen.blazesdk.analytics.models

import com.google.gson.Gson

/**
 * An analytics event as delivered to the host's SDK delegate.
 */
data class BlazeAnalyticsEvent(
    val eventName: String,
    val properties: Map<String, Any?> = emptyMap(),
) {
    /** The event as one JSON object, as the React Native bridge forwards it. */
    val asJsonString: String
        get() = Gson().toJson(this)
}
