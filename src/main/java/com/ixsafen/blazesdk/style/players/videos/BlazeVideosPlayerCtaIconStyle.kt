package com.ixsafen.blazesdk.style.players.videos

/** The icon of a videos player CTA. */
class BlazeVideosPlayerCtaIconStyle {
    /** Which side of the CTA text the icon sits on. */
    enum class BlazeIconPositioning { START }
}
