package com.ixsafen.blazesdk.analytics.models

import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsVideos

/** One analytics event as queued for sending. */
data class AnalyticsEvent(
    val eventAction: EventActionName,
    val eventCategory: EventCategoryType,
    val referring: AnalyticsPropsReferring,
    val videos: AnalyticsPropsVideos?
)
