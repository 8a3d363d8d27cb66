package com.ixsafen.blazesdk.analytics.props

/** Where the content of an event was opened from. */
data class AnalyticsPropsReferring(
    val feedKey: String? = null,
    val widgetType: String? = null,
    val sourceId: String? = null
)
