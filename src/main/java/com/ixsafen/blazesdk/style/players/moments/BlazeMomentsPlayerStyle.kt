package com.ixsafen.blazesdk.style.players.moments

/**
 * Look of the moments player a widget opens; handed from the widget to the player.
 */
class BlazeMomentsPlayerStyle {
    /** Where the bottom components (CTA, buttons) line up. */
    enum class BlazeBottomComponentsAlignment { RELATIVE_TO_CONTAINER, RELATIVE_TO_PLAYER, FIT_CTA_BELOW_PLAYER }
}
