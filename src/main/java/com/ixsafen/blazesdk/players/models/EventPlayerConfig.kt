package com.ixsafen.blazesdk.players.models

/**
 * What a player session reports with its events: where the player was opened from, and the
 * triggers of the current item's viewing session.
 */
data class EventPlayerConfig(
    val entrySource: PlayerEntrySource,
    var startProgressionTrigger: StartProgressionTrigger? = null,
    var endProgressionTrigger: EndProgressionTrigger? = null
)

/** Where a player was opened from; the order matters to analytics. */
enum class PlayerEntrySource {
    WIDGET,
    WIDGET_AUTO_PLAY,
    DEEPLINK,
    ENTRYPOINT,
    NOTIFICATION,
    INLINE
}
