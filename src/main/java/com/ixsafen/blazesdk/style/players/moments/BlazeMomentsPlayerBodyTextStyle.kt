package com.ixsafen.blazesdk.style.players.moments

/** Body text of a moment. */
class BlazeMomentsPlayerBodyTextStyle {
    /** Which field of the moment the body shows. */
    enum class BlazeContentSource { TITLE, SUBTITLE, DESCRIPTION }
}
