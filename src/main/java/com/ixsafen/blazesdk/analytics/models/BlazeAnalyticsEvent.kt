package com.ixsafen.blazesdk.analytics.models

/**
 * An analytics event as delivered to the host's SDK delegate.
 */
data class BlazeAnalyticsEvent(
    val eventName: String,
    val properties: Map<String, Any?> = emptyMap(),
)
