package com.ixsafen.blazesdk.style.players.moments

/** Footer gradient of the moments player. */
class BlazeMomentsPlayerFooterGradientStyle {
    /** What the gradient's lower edge is pinned to. */
    enum class BlazeEndPositioning { BOTTOM_TO_CONTAINER, BOTTOM_TO_PLAYER }
}
