package com.ixsafen.blazesdk.style.players.videos

/** How the videos player shows its CTA button. */
data class BlazeVideosPlayerCtaStyle(
    var visibility: BlazeCTAVisibility? = BlazeCTAVisibility.AlwaysVisible
) {
    sealed class BlazeCTAVisibility {
        object AlwaysVisible : BlazeCTAVisibility()

        /** The CTA stays up for [seconds] after the overlay hides, then is dismissed. */
        data class VisibleAfterOverlayHidden(val seconds: Int) : BlazeCTAVisibility()
    }
}
