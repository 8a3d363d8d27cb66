package com.ixsafen.blazesdk.style.players.moments

/** CTA button of the moments player. */
class BlazeMomentsPlayerCtaStyle {
    /** Whether the CTA sits below the bottom buttons box or beside it. */
    enum class BlazeCTAPositioning { CTA_BELLOW_BOTTOM_BUTTONS_BOX, CTA_NEXT_TO_BOTTOM_BUTTONS_BOX }

    /** Horizontal placement of the CTA. */
    enum class BlazeCTAHorizontalAlignment { START, CENTER, END, FULL_AVAILABLE_WIDTH }
}
