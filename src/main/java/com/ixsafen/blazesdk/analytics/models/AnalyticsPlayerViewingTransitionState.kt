package com.ixsafen.blazesdk.analytics.models

/** The player's viewing mode, and the mode it moves to when a transition is reported. */
data class AnalyticsPlayerViewingTransitionState(
    val viewingMode: PlayerViewingMode?,
    val newViewingMode: PlayerViewingMode?
) {
    enum class PlayerViewingMode {
        FULL_SCREEN,
        IN_CONTAINER,
        MINIMIZED
    }
}
