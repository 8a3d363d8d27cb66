package com.ixsafen.blazesdk.analytics.props

import com.ixsafen.blazesdk.analytics.enums.AudioState
import com.ixsafen.blazesdk.analytics.enums.BlazeAnalyticsOrientation
import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.analytics.enums.SeekDirection
import com.ixsafen.blazesdk.analytics.enums.SeekType
import com.ixsafen.blazesdk.analytics.models.AnalyticsCtaProps
import com.ixsafen.blazesdk.analytics.models.AnalyticsPlayerViewingTransitionState
import com.ixsafen.blazesdk.players.models.EventPlayerConfig

/** Props of a video event; times are in seconds. */
data class AnalyticsPropsVideos(
    val playerConfig: EventPlayerConfig?,
    val videoId: String?,
    val nextVideoId: String?,
    val videoTitle: String?,
    val audioState: AudioState?,
    val startTrigger: EventStartTrigger?,
    val contentStartTrigger: String?,
    val exitTrigger: String?,
    val positionSeconds: Double?,
    val durationSeconds: Double?,
    val seekType: SeekType?,
    val seekFromSeconds: Double?,
    val seekToSeconds: Double?,
    val seekDistanceSeconds: Double?,
    val seekDirection: SeekDirection?,
    val orientation: BlazeAnalyticsOrientation?,
    val startOrientation: BlazeAnalyticsOrientation?,
    val extraProps: Map<String, String>?,
    val cta: AnalyticsCtaProps?,
    val viewingTransition: AnalyticsPlayerViewingTransitionState?
)
