package com.ixsafen.blazesdk.style.players.videos

import com.ixsafen.blazesdk.style.players.BlazePlayerButtonStyle
import com.ixsafen.blazesdk.style.players.BlazeSeekBarStyle

/**
 * Look of the videos player a widget opens; handed from the widget to the player.
 */
class BlazeVideosPlayerStyle(
    var cta: BlazeVideosPlayerCtaStyle? = BlazeVideosPlayerCtaStyle(),
    var buttons: BlazeVideosPlayerButtonsStyle = BlazeVideosPlayerButtonsStyle(),
    var seekBar: BlazeSeekBarStyle = BlazeSeekBarStyle(),
    var headingText: BlazeVideosPlayerHeadingTextStyle = BlazeVideosPlayerHeadingTextStyle(),
)

class BlazeVideosPlayerButtonsStyle(
    var exit: BlazeVideosPlayerButtonStyle? = BlazeVideosPlayerButtonStyle(),
    var mute: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var previous: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var next: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var playPause: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var replay: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var share: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var settings: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
)

class BlazeVideosPlayerButtonStyle(
    var isVisibleForAds: Boolean = true
)
