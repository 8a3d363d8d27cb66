package com.ixsafen.blazesdk.style.players.videos

import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** How the videos player shows its CTA button. */
data class BlazeVideosPlayerCtaStyle(
    var visibility: BlazeCTAVisibility? = BlazeCTAVisibility.AlwaysVisible,
    var cornerRadius: BlazeDp = BlazeDp(24),
    var textSize: Float = 16f,
    var fontResId: Int? = null,
    var width: BlazeDp = BlazeDp(160),
    var height: BlazeDp = BlazeDp(40),
    var icon: BlazeVideosPlayerCtaIconStyle? = null,
) {
    sealed class BlazeCTAVisibility {
        object AlwaysVisible : BlazeCTAVisibility()

        /** The CTA stays up for [seconds] after the overlay hides, then is dismissed. */
        data class VisibleAfterOverlayHidden(val seconds: Double) : BlazeCTAVisibility() {
            constructor(seconds: Int) : this(seconds.toDouble())
        }
    }
}
