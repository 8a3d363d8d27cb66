package com.ixsafen.blazesdk.style.players.videos

/** The icon of a videos player CTA. */
class BlazeVideosPlayerCtaIconStyle(
    var iconResId: Int,
    var iconPositioning: BlazeIconPositioning,
    var iconTint: Int? = null,
) {
    /** Which side of the CTA text the icon sits on. */
    enum class BlazeIconPositioning { START, END }
}
