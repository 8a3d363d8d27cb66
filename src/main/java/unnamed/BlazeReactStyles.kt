/*
 * These are the parts shared by the player styles and the widget item styles. They cover images
 * and colours named by bundled file, player buttons, seek bars, first-time-slide text and CTA, and
 * a widget item's badge, border and status indicator. Badges, borders and status indicators each
 * carry one state style for each of four cases: live unread, live read, unread and read.
 */
package unnamed

import androidx.annotation.Keep

// Style overrides as the React Native side sends them. Every field is optional: a null keeps the
// native default.

/** An image bundled with the app, by file name. */
@Keep
data class BlazeReactImage(val imageName: String?)

/** A colour resource bundled with the app, by file name. */
@Keep
data class BlazeReactColor(val colorFileName: String?)

/**
 * Images for the button's unselected and selected states.
 */
@Keep
data class BlazeReactPlayerButtonCustomImage(val unselectedImage: BlazeReactImage?, val selectedImage: BlazeReactImage?)

/**
 * Width and height are Double here, unlike the Int sizes elsewhere; isVisibleForAds is a flag
 * apart from isVisible.
 */
@Keep
data class BlazeReactPlayerButtonStyle(
    val width: Double?,
    val height: Double?,
    val color: String?,
    val isVisible: Boolean?,
    val scaleType: String?,
    val isVisibleForAds: Boolean?,
    val customImage: BlazeReactPlayerButtonCustomImage?,
)

/**
 * textColor is a bundled colour resource, not a colour string.
 */
@Keep
data class BlazeReactFirstTimeSlideTextStyle(
    val text: String?,
    val textColor: BlazeReactColor?,
    val font: BlazeReactTitleFont?,
    val textSize: Float?,
)

/**
 * The CTA button of the first-time slide; both of its colours are resource names.
 */
@Keep
data class BlazeReactFirstTimeSlideCTAStyle(
    val title: String?,
    val cornerRadius: Int?,
    val backgroundColor: BlazeReactColor?,
    val textColor: BlazeReactColor?,
    val font: BlazeReactTitleFont?,
    val textSize: Float?,
)

/**
 * Header and description text for one instruction.
 */
@Keep
data class BlazeReactFirstTimeSlideInstructionStyle(
    val headerText: BlazeReactFirstTimeSlideTextStyle?,
    val descriptionText: BlazeReactFirstTimeSlideTextStyle?,
)

/**
 * The thumb can be a colour or a bundled image, and it has its own size and visibility flag.
 */
@Keep
data class BlazeReactSeekBarStyle(
    val isVisible: Boolean?,
    val backgroundColor: String?,
    val progressColor: String?,
    val height: Int?,
    val cornerRadius: Double?,
    val thumbColor: String?,
    val thumbImage: BlazeReactImage?,
    val thumbSize: Int?,
    val isThumbVisible: Boolean?,
)

/**
 * A badge's look in one state; both a fixed cornerRadius and a cornerRadiusRatio can be given.
 */
@Keep
data class BlazeReactWidgetItemBadgeStateStyle(
    val isVisible: Boolean?,
    val width: Int?,
    val height: Int?,
    val backgroundColor: String?,
    val backgroundImage: BlazeReactImage?,
    val textStyle: BlazeReactTitleStyle?,
    val text: String?,
    val cornerRadius: Double?,
    val cornerRadiusRatio: Float?,
    val borderColor: String?,
    val borderWidth: Int?,
)

/**
 * position holds x and y position names; margins place the badge, while titlePadding pads its
 * text.
 */
@Keep
data class BlazeReactWidgetItemBadgeStyle(
    val isVisible: Boolean?,
    val position: BlazeReactObjectPositioning?,
    val margins: BlazeReactMargins?,
    val titlePadding: BlazeReactMargins?,
    val liveUnreadState: BlazeReactWidgetItemBadgeStateStyle?,
    val liveReadState: BlazeReactWidgetItemBadgeStateStyle?,
    val unreadState: BlazeReactWidgetItemBadgeStateStyle?,
    val readState: BlazeReactWidgetItemBadgeStateStyle?,
)

/**
 * A border's look in one state: colour, margin and width.
 */
@Keep
data class BlazeReactWidgetItemImageContainerBorderStateStyle(
    val isVisible: Boolean?,
    val color: String?,
    val margin: Int?,
    val width: Int?,
)

/**
 * The outer isVisible sits beside each state's own isVisible flag.
 */
@Keep
data class BlazeReactWidgetItemImageContainerBorderStyle(
    val isVisible: Boolean?,
    val liveReadState: BlazeReactWidgetItemImageContainerBorderStateStyle?,
    val liveUnreadState: BlazeReactWidgetItemImageContainerBorderStateStyle?,
    val readState: BlazeReactWidgetItemImageContainerBorderStateStyle?,
    val unreadState: BlazeReactWidgetItemImageContainerBorderStateStyle?,
)

/**
 * Same fields as a badge state, minus width and height.
 */
@Keep
data class BlazeReactWidgetItemStatusIndicatorStateStyle(
    val isVisible: Boolean?,
    val backgroundColor: String?,
    val backgroundImage: BlazeReactImage?,
    val textStyle: BlazeReactTitleStyle?,
    val text: String?,
    val cornerRadius: Double?,
    val cornerRadiusRatio: Float?,
    val borderColor: String?,
    val borderWidth: Int?,
)

/**
 * Mirrors the badge style, with its padding field named statusTitlePadding.
 */
@Keep
data class BlazeReactWidgetItemStatusIndicatorStyle(
    val isVisible: Boolean?,
    val position: BlazeReactObjectPositioning?,
    val margins: BlazeReactMargins?,
    val statusTitlePadding: BlazeReactMargins?,
    val liveUnreadState: BlazeReactWidgetItemStatusIndicatorStateStyle?,
    val liveReadState: BlazeReactWidgetItemStatusIndicatorStateStyle?,
    val unreadState: BlazeReactWidgetItemStatusIndicatorStateStyle?,
    val readState: BlazeReactWidgetItemStatusIndicatorStateStyle?,
)
