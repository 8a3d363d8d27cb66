package com.ixsafen.blazesdk.analytics.enums

/** How the player was opened, as reported with video events. */
enum class EventStartTrigger {
    WIDGET,
    WIDGET_AUTO_PLAY,
    DEEPLINK,
    ENTRYPOINT,
    NOTIFICATION,
    INLINE
}
