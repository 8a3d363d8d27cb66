package com.ixsafen.blazesdk.style.players.moments

import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** CTA button of the moments player. */
class BlazeMomentsPlayerCtaStyle(
    var cornerRadius: BlazeDp = BlazeDp(24),
    var textSize: Float = 16f,
    var fontResId: Int? = null,
    var width: BlazeDp = BlazeDp(160),
    var height: BlazeDp = BlazeDp(40),
    var layoutPositioning: BlazeCTAPositioning? = BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX,
    var horizontalAlignment: BlazeCTAHorizontalAlignment? = BlazeCTAHorizontalAlignment.START,
    var icon: BlazeMomentsPlayerCtaIconStyle? = null,
) {
    /** Whether the CTA sits below the bottom buttons box or beside it. */
    enum class BlazeCTAPositioning { CTA_BELLOW_BOTTOM_BUTTONS_BOX, CTA_NEXT_TO_BOTTOM_BUTTONS_BOX }

    /** Horizontal placement of the CTA. */
    enum class BlazeCTAHorizontalAlignment { START, CENTER, END, FULL_AVAILABLE_WIDTH }
}
