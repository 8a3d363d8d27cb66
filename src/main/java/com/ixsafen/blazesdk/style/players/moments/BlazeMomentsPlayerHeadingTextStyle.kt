package com.ixsafen.blazesdk.style.players.moments

/** Heading text of a moment. */
class BlazeMomentsPlayerHeadingTextStyle {
    /** Which field of the moment the heading shows. */
    enum class BlazeContentSource { TITLE, SUBTITLE }
}
