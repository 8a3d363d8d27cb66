/*
 * These data classes nest into three top-level player styles, for moments, stories and videos. The
 * three share text, button, chip, CTA, gradient and first-time-slide parts, and the moments and
 * videos styles also share the seek bar. Choices such as textCase, layoutPositioning or
 * playerDisplayMode arrive as raw strings, not enums. @Keep stops code shrinking from removing or
 * renaming these classes and their members.
 */
package unnamed

import androidx.annotation.Keep

// Player style overrides as the React Native side sends them. Every field is optional: a null
// keeps the native value. Colors are color strings unless typed BlazeReactColor (a resource name).

@Keep
data class BlazeReactPlayerTextStyle(
    val textSize: Float?,
    val textColor: String?,
    val font: BlazeReactTitleFont?,
    val contentSource: String?,
    val isVisible: Boolean?,
    val numberOfLines: Int?,
    val textCase: String?,
)

/**
 * One optional style per player button; a null entry leaves that button's native style.
 */
@Keep
data class BlazeReactPlayerButtonsStyle(
    val mute: BlazeReactPlayerButtonStyle?,
    val exit: BlazeReactPlayerButtonStyle?,
    val share: BlazeReactPlayerButtonStyle?,
    val like: BlazeReactPlayerButtonStyle?,
    val play: BlazeReactPlayerButtonStyle?,
    val playPause: BlazeReactPlayerButtonStyle?,
    val previous: BlazeReactPlayerButtonStyle?,
    val next: BlazeReactPlayerButtonStyle?,
)

/**
 * The look of one chip; titlePadding reuses the margins shape for the padding around its text.
 */
@Keep
data class BlazeReactPlayerChipStyle(
    val titlePadding: BlazeReactMargins?,
    val text: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val isVisible: Boolean?,
)

/**
 * Separate chips for ad content and for live content.
 */
@Keep
data class BlazeReactPlayerChipsStyle(val ad: BlazeReactPlayerChipStyle?, val live: BlazeReactPlayerChipStyle?)

/**
 * The icon inside the CTA: a bundled image, a positioning string and a tint colour string.
 */
@Keep
data class BlazeReactPlayerCtaIconStyle(val iconImage: BlazeReactImage?, val iconPositioning: String?, val iconTint: String?)

/** ctaVisibility is {"type": "alwaysVisible"} or {"type": "visibleAfterOverlayHidden", "duration": seconds}. */
@Keep
data class BlazeReactPlayerCtaStyle(
    val cornerRadius: Int?,
    val textSize: Float?,
    val font: BlazeReactTitleFont?,
    val width: Int?,
    val height: Int?,
    val layoutPositioning: String?,
    val horizontalAlignment: String?,
    val icon: BlazeReactPlayerCtaIconStyle?,
    val ctaVisibility: Map<String, Any?>?,
)

/**
 * The gradient runs from startColor to endColor; endPositioning is a raw string.
 */
@Keep
data class BlazeReactPlayerGradientStyle(
    val isVisible: Boolean?,
    val startColor: String?,
    val endColor: String?,
    val endPositioning: String?,
)

/**
 * The seek bar has separate looks for the playing and paused states, plus its spacing values.
 */
@Keep
data class BlazeReactPlayerSeekBarStyle(
    val isVisible: Boolean?,
    val playingState: BlazeReactSeekBarStyle?,
    val pausedState: BlazeReactSeekBarStyle?,
    val horizontalSpacing: Int?,
    val bottomSpacing: Int?,
)

/**
 * One header-and-description pair for each gesture the first-time slide explains.
 */
@Keep
data class BlazeReactFirstTimeSlideInstructionsStyle(
    val next: BlazeReactFirstTimeSlideInstructionStyle?,
    val pause: BlazeReactFirstTimeSlideInstructionStyle?,
    val play: BlazeReactFirstTimeSlideInstructionStyle?,
    val previous: BlazeReactFirstTimeSlideInstructionStyle?,
    val forward: BlazeReactFirstTimeSlideInstructionStyle?,
    val backward: BlazeReactFirstTimeSlideInstructionStyle?,
    val transition: BlazeReactFirstTimeSlideInstructionStyle?,
)

/**
 * Colours here are BlazeReactColor resource names rather than colour strings; show switches the
 * slide on or off.
 */
@Keep
data class BlazeReactFirstTimeSlideStyle(
    val show: Boolean?,
    val backgroundColor: BlazeReactColor?,
    val cta: BlazeReactFirstTimeSlideCTAStyle?,
    val mainTitle: BlazeReactFirstTimeSlideTextStyle?,
    val subtitle: BlazeReactFirstTimeSlideTextStyle?,
    val instructions: BlazeReactFirstTimeSlideInstructionsStyle?,
)

/**
 * Colours of the story progress bar's track and its filled part.
 */
@Keep
data class BlazeReactProgressBarStyle(val backgroundColor: String?, val progressColor: String?)

/**
 * The moments player adds body text, a footer gradient and a seek bar to the shared parts.
 */
@Keep
data class BlazeReactMomentsPlayerStyle(
    val headingText: BlazeReactPlayerTextStyle?,
    val bodyText: BlazeReactPlayerTextStyle?,
    val buttons: BlazeReactPlayerButtonsStyle?,
    val chips: BlazeReactPlayerChipsStyle?,
    val cta: BlazeReactPlayerCtaStyle?,
    val backgroundColor: String?,
    val headerGradient: BlazeReactPlayerGradientStyle?,
    val footerGradient: BlazeReactPlayerGradientStyle?,
    val seekBar: BlazeReactPlayerSeekBarStyle?,
    val firstTimeSlide: BlazeReactFirstTimeSlideStyle?,
    val bottomComponentsAlignment: String?,
    val playerDisplayMode: String?,
)

/**
 * The story player has title and last-update text and a progress bar, but no seek bar or footer
 * gradient.
 */
@Keep
data class BlazeReactStoryPlayerStyle(
    val title: BlazeReactPlayerTextStyle?,
    val lastUpdate: BlazeReactPlayerTextStyle?,
    val buttons: BlazeReactPlayerButtonsStyle?,
    val chips: BlazeReactPlayerChipsStyle?,
    val backgroundColor: String?,
    val cta: BlazeReactPlayerCtaStyle?,
    val headerGradient: BlazeReactPlayerGradientStyle?,
    val firstTimeSlide: BlazeReactFirstTimeSlideStyle?,
    val progressBar: BlazeReactProgressBarStyle?,
)

/**
 * The videos player takes the smallest set: heading text, buttons, CTA, background and seek bar.
 */
@Keep
data class BlazeReactVideosPlayerStyle(
    val headingText: BlazeReactPlayerTextStyle?,
    val buttons: BlazeReactPlayerButtonsStyle?,
    val cta: BlazeReactPlayerCtaStyle?,
    val backgroundColor: String?,
    val seekBar: BlazeReactPlayerSeekBarStyle?,
)
