/*
 * Holds the videos player's look as mutable style objects, each built new per construction. base()
 * gives the all-default starting point that callers edit in place.
 */
package com.ixsafen.blazesdk.style.players.videos

import com.ixsafen.blazesdk.style.players.BlazePlayerButtonStyle
import android.graphics.Color
import com.ixsafen.blazesdk.style.players.BlazePlayerSeekBarStyle

/**
 * Look of the videos player a widget opens; handed from the widget to the player.
 */
class BlazeVideosPlayerStyle(
    var cta: BlazeVideosPlayerCtaStyle = BlazeVideosPlayerCtaStyle(),
    var buttons: BlazeVideosPlayerButtonsStyle = BlazeVideosPlayerButtonsStyle(),
    var seekBar: BlazePlayerSeekBarStyle = BlazePlayerSeekBarStyle(),
    var headingText: BlazeVideosPlayerHeadingTextStyle = BlazeVideosPlayerHeadingTextStyle(),
    var backgroundColor: Int = Color.BLACK,
) {
    /**
     * JvmStatic lets Java call base() on the class.
     */
    companion object {
        @JvmStatic
        fun base(): BlazeVideosPlayerStyle = BlazeVideosPlayerStyle()
    }
}

/**
 * Every button starts from the same plain default: 24 dp square, white, fit-centre, and visible,
 * including during ads.
 */
class BlazeVideosPlayerButtonsStyle(
    var exit: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var mute: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var previous: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var next: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var playPause: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var replay: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var share: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var like: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var settings: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var fullScreen: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
)

/**
 * Carries only the during-ads visibility flag, which defaults to true.
 */
class BlazeVideosPlayerButtonStyle(
    var isVisibleForAds: Boolean = true
)
