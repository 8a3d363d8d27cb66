package com.ixsafen.blazesdk.features.moments.models.args

import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle

/** What the moments player opens with: its style, source, analytics label and the moment to start from. */
data class MomentsPlayerActivityArgs(
    val playerStyle: BlazeMomentsPlayerStyle?,
    val sourceIdentifier: String,
    val playerSourceIdentifier: String,
    val analyticsLabel: String?,
    val widgetType: WidgetType?,
    val playerSessionTracker: PlayerSessionTracker,
    val cachingLevel: BlazeCachingLevel,
    val adsConfig: BlazeVideosAdsConfigType,
    val initialMomentId: String?,
)
