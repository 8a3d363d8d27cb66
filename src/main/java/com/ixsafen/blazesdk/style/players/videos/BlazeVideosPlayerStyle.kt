package com.ixsafen.blazesdk.style.players.videos

/**
 * Look of the videos player a widget opens; handed from the widget to the player.
 */
class BlazeVideosPlayerStyle(
    var cta: BlazeVideosPlayerCtaStyle? = BlazeVideosPlayerCtaStyle(),
    var buttons: BlazeVideosPlayerButtonsStyle? = BlazeVideosPlayerButtonsStyle()
)

class BlazeVideosPlayerButtonsStyle(
    var exit: BlazeVideosPlayerButtonStyle? = BlazeVideosPlayerButtonStyle()
)

class BlazeVideosPlayerButtonStyle(
    var isVisibleForAds: Boolean = true
)
