/*
 * Holds the moments player's look as a tree of mutable style objects that callers take from base()
 * or the constructor and then edit in place. Every default argument builds a new nested object, so
 * two separately made styles share none. The buttons style derives the bottom stack from the fixed
 * buttons and the custom action buttons.
 */
package com.ixsafen.blazesdk.style.players.moments

import android.graphics.Color
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideStyle
import com.ixsafen.blazesdk.style.players.BlazeMomentsFirstTimeSlideInstructionsStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode
import com.ixsafen.blazesdk.style.players.BlazePlayerSeekBarStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerChipStyle
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams

/**
 * Look of the moments player a widget opens; handed from the widget to the player.
 */
class BlazeMomentsPlayerStyle(
    var headingText: BlazeMomentsPlayerHeadingTextStyle = BlazeMomentsPlayerHeadingTextStyle(),
    var bodyText: BlazeMomentsPlayerBodyTextStyle = BlazeMomentsPlayerBodyTextStyle(),
    var buttons: BlazeMomentsPlayerButtonsStyle = BlazeMomentsPlayerButtonsStyle(),
    var chips: BlazeMomentsPlayerChipsStyle = BlazeMomentsPlayerChipsStyle(),
    var cta: BlazeMomentsPlayerCtaStyle = BlazeMomentsPlayerCtaStyle(),
    var backgroundColor: Int = Color.BLACK,
    var headerGradient: BlazeMomentsPlayerHeaderGradientStyle = BlazeMomentsPlayerHeaderGradientStyle(),
    var footerGradient: BlazeMomentsPlayerFooterGradientStyle = BlazeMomentsPlayerFooterGradientStyle(),
    var seekBar: BlazePlayerSeekBarStyle = BlazePlayerSeekBarStyle(),
    var firstTimeSlide: BlazeFirstTimeSlideStyle<BlazeMomentsFirstTimeSlideInstructionsStyle> =
        BlazeFirstTimeSlideStyle(instructions = BlazeMomentsFirstTimeSlideInstructionsStyle()),
    var bottomComponentsAlignment: BlazeBottomComponentsAlignment? = BlazeBottomComponentsAlignment.RELATIVE_TO_CONTAINER,
    var playerDisplayMode: BlazePlayerDisplayMode? = BlazePlayerDisplayMode.FIXED_RATIO_9_16,
) {
    /** Where the bottom components (CTA, buttons) line up. */
    enum class BlazeBottomComponentsAlignment { RELATIVE_TO_CONTAINER, RELATIVE_TO_PLAYER, FIT_CTA_BELOW_PLAYER }

    /**
     * Returns a new all-default style on each call; JvmStatic lets Java callers reach base() on
     * the class itself.
     */
    companion object {
        @JvmStatic
        fun base(): BlazeMomentsPlayerStyle = BlazeMomentsPlayerStyle()
    }
}

/**
 * Per-button looks of the moments player, plus the custom action buttons that join the bottom
 * stack.
 */
class BlazeMomentsPlayerButtonsStyle(
    var mute: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var exit: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var share: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var like: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var play: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var captions: BlazePlayerButtonStyle = BlazePlayerButtonStyle(),
    var bottomStackCustomActionButtons: List<BlazePlayerCustomActionButtonParams> = emptyList(),
) {
    /** The page's bottom stack: like, share and captions, then any custom button missing from that order. */
    val bottomStackOrderMergedWithMissingCustomActionButtons: List<BottomStackButtons>
        get() = listOf(BottomStackButtons.Like, BottomStackButtons.Share, BottomStackButtons.Captions) +
            bottomStackCustomActionButtons.map { BottomStackButtons.Custom(it.name) }

    /** One entry of the bottom stack. */
    sealed class BottomStackButtons {
        /**
         * Like, Share and Captions are singletons, so every stack holds the same instances and
         * comparisons match them by identity.
         */
        object Like : BottomStackButtons()
        object Share : BottomStackButtons()
        object Captions : BottomStackButtons()
        /**
         * Custom entries are equal when their ids match. The stack getter builds one entry per
         * custom button, in list order, so buttons named "a" and "b" give Like, Share, Captions,
         * Custom("a"), Custom("b"). A repeated name repeats its entry.
         */
        data class Custom(val id: String) : BottomStackButtons()
    }
}

/**
 * Moments chips reuse the story chip style. Only the ad chip exists, and it defaults to "AD" on
 * dark grey.
 */
class BlazeMomentsPlayerChipsStyle(
    var ad: BlazeStoryPlayerChipStyle = BlazeStoryPlayerChipStyle(text = "AD", backgroundColor = Color.DKGRAY),
)

/**
 * The header gradient's default runs from the value the footer gradient ends with to transparent.
 */
class BlazeMomentsPlayerHeaderGradientStyle(
    var isVisible: Boolean = true,
    var startColor: Int = 0x99000000.toInt(),
    var endColor: Int = Color.TRANSPARENT,
)
