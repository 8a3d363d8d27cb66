package com.ixsafen.blazesdk.style.players.moments

import android.graphics.Color

/** Footer gradient of the moments player. */
class BlazeMomentsPlayerFooterGradientStyle(
    var isVisible: Boolean = true,
    var startColor: Int = Color.TRANSPARENT,
    var endColor: Int = 0x99000000.toInt(),
    var endPositioning: BlazeEndPositioning = BlazeEndPositioning.BOTTOM_TO_CONTAINER,
) {
    /** What the gradient's lower edge is pinned to. */
    enum class BlazeEndPositioning { BOTTOM_TO_CONTAINER, BOTTOM_TO_PLAYER }
}
