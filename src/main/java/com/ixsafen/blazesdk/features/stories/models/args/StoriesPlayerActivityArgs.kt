package com.ixsafen.blazesdk.features.stories.models.args

import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle

/** What the stories player opens with: its style, source, analytics label and the story to start from. */
data class StoriesPlayerActivityArgs(
    val playerStyle: BlazeStoryPlayerStyle?,
    val sourceIdentifier: String,
    val playerSourceIdentifier: String,
    val analyticsLabel: String?,
    val widgetType: WidgetType?,
    val playerSessionTracker: PlayerSessionTracker,
    val cachingLevel: BlazeCachingLevel,
    val adsConfig: BlazeVideosAdsConfigType,
    val initialStoryId: String?,
)
