package com.ixsafen.blazesdk.features.videos.models.ui

import com.ixsafen.blazesdk.analytics.models.AnalyticsPlayerViewingTransitionState.PlayerViewingMode
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle

/** [single] for a player showing the chosen videos, [autoPlay] for one playing them in a row. */
fun <T> VideosUiModel.whenPlayMode(single: () -> T, autoPlay: () -> T): T =
    if (this is VideosUiModel.AutoPlay) autoPlay() else single()

/** Branches on the viewing mode the player is shown in. */
fun <T> VideosUiModel.whenVideosMode(fullScreen: () -> T, inContainer: () -> T, minimized: () -> T): T =
    when ((this as? VideosUiModel.AutoPlay)?.viewingMode ?: PlayerViewingMode.FULL_SCREEN) {
        PlayerViewingMode.FULL_SCREEN -> fullScreen()
        PlayerViewingMode.IN_CONTAINER -> inContainer()
        PlayerViewingMode.MINIMIZED -> minimized()
    }

fun VideosUiModel.playerStyle(): BlazeVideosPlayerStyle? = when (this) {
    is VideosUiModel.Player -> playerStyle
    is VideosUiModel.AutoPlay -> playerStyle
    else -> null
}

fun VideosUiModel.isInViewingModeTransition(): Boolean =
    (this as? VideosUiModel.AutoPlay)?.isInViewingModeTransition == true
