package com.ixsafen.blazesdk.players.models

/**
 * What ended the progression through a player's items.
 */
enum class EndProgressionTrigger {
    CLOSE_BUTTON,
    BACK_BUTTON,
    ASSETS_EXPIRY,
    VIDEO_FINISHED,
    USER_SKIP_PREVIOUS,
    USER_SKIP_NEXT,
    VIEWING_MODE_TRANSITION,
    APP_BACKGROUND,
}

/** The exit trigger as reported in analytics. */
fun toEventExitTrigger(trigger: EndProgressionTrigger): String = trigger.name.lowercase()
