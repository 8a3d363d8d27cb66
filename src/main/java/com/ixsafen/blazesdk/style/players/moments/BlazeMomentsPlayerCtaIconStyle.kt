package com.ixsafen.blazesdk.style.players.moments

/** Icon drawn inside the moments CTA button. */
class BlazeMomentsPlayerCtaIconStyle(
    var iconResId: Int,
    var iconPositioning: BlazeIconPositioning,
    var iconTint: Int? = null,
) {
    /** Side of the CTA text the icon sits on. */
    enum class BlazeIconPositioning { START, END }
}
