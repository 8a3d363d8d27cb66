package com.ixsafen.blazesdk.features.videos.models.args

import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel

/**
 * The videos player's arguments once read back from the activity intent.
 */
data class ResolvedVideosPlayerArgs(
    val playerPresentationMode: VideosUiModel,
    val entryId: String,
    val broadcasterId: String,
    val analyticsLabelExpressionRepresentation: String?,
    val widgetType: WidgetType?,
    val playerSessionTracker: PlayerSessionTracker,
    val videoId: String?,
    val isSingleVideo: Boolean,
    val cachingLevel: BlazeCachingLevel,
    val isEmbeddedInContainer: Boolean,
    val videosAdsConfigType: BlazeVideosAdsConfigType,
    val shouldClearRepoAfterSessionEnd: Boolean,
    val shouldAutoPlayOnStart: Boolean,
    val clientSourceId: String?,
)
