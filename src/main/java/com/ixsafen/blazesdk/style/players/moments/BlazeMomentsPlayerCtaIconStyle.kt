package com.ixsafen.blazesdk.style.players.moments

/** Icon drawn inside the moments CTA button. */
class BlazeMomentsPlayerCtaIconStyle {
    /** Side of the CTA text the icon sits on. */
    enum class BlazeIconPositioning { START, END }
}
