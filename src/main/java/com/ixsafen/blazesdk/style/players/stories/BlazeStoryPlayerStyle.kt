/*
 * Holds the story player's look as a tree of mutable style objects that callers take from base()
 * or the constructor and then edit in place. Each default argument builds a new nested object, so
 * separately made styles share none. The buttons style derives the top stack by appending the
 * custom action buttons that its explicit order does not already name.
 */
package com.ixsafen.blazesdk.style.players.stories

import android.graphics.Color
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideStyle
import com.ixsafen.blazesdk.style.players.BlazeStoryFirstTimeSlideInstructionsStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonStyle
import com.ixsafen.blazesdk.style.players.BlazeTextCase
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import com.ixsafen.blazesdk.style.players.IPlayerItemTextStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams

/**
 * Look of the story player a widget opens; handed from the widget to the player.
 */
class BlazeStoryPlayerStyle(
    var title: BlazeStoryPlayerTextStyle = BlazeStoryPlayerTextStyle(textSize = 14f),
    var lastUpdate: BlazeStoryPlayerTextStyle = BlazeStoryPlayerTextStyle(textSize = 12f),
    var buttons: BlazeStoryPlayerButtonsStyle = BlazeStoryPlayerButtonsStyle(),
    var chips: BlazeStoryPlayerChipsStyle = BlazeStoryPlayerChipsStyle(),
    var backgroundColor: Int = Color.BLACK,
    var cta: BlazeStoryPlayerCtaStyle = BlazeStoryPlayerCtaStyle(),
    var headerGradient: BlazeStoryPlayerHeaderGradientStyle = BlazeStoryPlayerHeaderGradientStyle(),
    var progressBar: BlazeStoryPlayerProgressBarStyle = BlazeStoryPlayerProgressBarStyle(),
    var firstTimeSlide: BlazeFirstTimeSlideStyle<BlazeStoryFirstTimeSlideInstructionsStyle> =
        BlazeFirstTimeSlideStyle(instructions = BlazeStoryFirstTimeSlideInstructionsStyle()),
) {
    /**
     * Returns a new all-default style on each call; JvmStatic exposes base() to Java on the class.
     */
    companion object {
        @JvmStatic
        fun base(): BlazeStoryPlayerStyle = BlazeStoryPlayerStyle()
    }
}

/**
 * textSize has no default, so every construction names it; the player style passes 14 for the
 * title and 12 for the last update.
 */
class BlazeStoryPlayerTextStyle(
    override var textSize: Float,
    override var textColor: Int = Color.WHITE,
    override var fontResId: Int? = null,
    override var isVisible: Boolean = true,
    var textCase: BlazeTextCase = BlazeTextCase.Default,
) : IPlayerItemTextStyle

/**
 * The buttons are typed by the interface, so any IPlayerItemButtonStyle implementation can replace
 * the plain default.
 */
class BlazeStoryPlayerButtonsStyle(
    var mute: IPlayerItemButtonStyle = BlazePlayerButtonStyle(),
    var exit: IPlayerItemButtonStyle = BlazePlayerButtonStyle(),
    var share: IPlayerItemButtonStyle = BlazePlayerButtonStyle(),
    var captions: IPlayerItemButtonStyle = BlazePlayerButtonStyle(),
    var topStackCustomActionButtons: List<BlazePlayerCustomActionButtonParams> = emptyList(),
    var topStackOrder: List<TopStackButtons> = listOf(TopStackButtons.Exit, TopStackButtons.Mute, TopStackButtons.Captions, TopStackButtons.Share),
) {
    /** The ordered buttons, then any custom action button the order does not name. */
    val topStackOrderMergedWithMissingCustomActionButtons: List<TopStackButtons>
        get() = topStackOrder + topStackCustomActionButtons.map { TopStackButtons.Custom(it.name) }
            .filter { it !in topStackOrder }

    /**
     * Custom entries are equal by id. For example, topStackOrder [Exit, Custom("a")] with custom
     * buttons "a" and "b" merges to [Exit, Custom("a"), Custom("b")]. The filter checks only
     * against topStackOrder, so a name repeated within the custom list repeats. The getter
     * recomputes the list on every read.
     */
    sealed interface TopStackButtons {
        object Exit : TopStackButtons
        object Captions : TopStackButtons
        object Mute : TopStackButtons
        object Share : TopStackButtons
        data class Custom(val id: String) : TopStackButtons
    }
}

/**
 * text and backgroundColor have no defaults and follow a defaulted parameter, so callers pass them
 * by name. Padding defaults to 8 dp at start and end and 2 dp at top and bottom.
 */
class BlazeStoryPlayerChipStyle(
    var isVisible: Boolean = true,
    var text: String,
    var textColor: Int = Color.WHITE,
    var backgroundColor: Int,
    var padding: BlazeInsets = BlazeInsets(BlazeDp(8), BlazeDp(2), BlazeDp(8), BlazeDp(2)),
)

class BlazeStoryPlayerChipsStyle(
    var live: BlazeStoryPlayerChipStyle = BlazeStoryPlayerChipStyle(text = "LIVE", backgroundColor = Color.RED),
    var ad: BlazeStoryPlayerChipStyle = BlazeStoryPlayerChipStyle(text = "AD", backgroundColor = Color.DKGRAY),
)

class BlazeStoryPlayerCtaStyle(
    var textSize: Float = 16f,
    var fontResId: Int? = null,
    var cornerRadius: BlazeDp = BlazeDp(24),
    var icon: BlazeStoryPlayerCtaIconStyle? = null,
)

class BlazeStoryPlayerCtaIconStyle(
    var iconResId: Int,
    var iconTint: Int? = null,
    var iconPositioning: BlazeIconPositioning = BlazeIconPositioning.START,
) {
    /**
     * START is the only positioning, so the default is the only possible value.
     */
    enum class BlazeIconPositioning { START }
}

class BlazeStoryPlayerHeaderGradientStyle(
    var isVisible: Boolean = true,
    var startColor: Int = 0x99000000.toInt(),
    var endColor: Int = Color.TRANSPARENT,
)

/**
 * 0x66FFFFFF fits in an Int as written, unlike the gradients' 0x99000000, which is a Long literal
 * and needs toInt() to keep its bits as a negative Int.
 */
class BlazeStoryPlayerProgressBarStyle(
    var backgroundColor: Int = 0x66FFFFFF,
    var progressColor: Int = Color.WHITE,
    var isVisible: Boolean = true,
)
