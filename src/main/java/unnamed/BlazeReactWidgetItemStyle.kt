package unnamed

import androidx.annotation.Keep

/** A widget item's look from React Native; a null field keeps the native value. */
@Keep
data class BlazeReactWidgetItemStyle(
    val title: BlazeReactWidgetItemTitleStyle?,
    val image: BlazeReactWidgetItemImageStyle?,
    val backgroundColor: String?,
    val cornerRadius: Float?,
    val cornerRadiusRatio: Float?,
    val margins: BlazeReactMargins?,
    val statusIndicator: BlazeReactWidgetItemStatusIndicatorStyle?,
    val badge: BlazeReactWidgetItemBadgeStyle?,
)

/** The item's thumbnail: position and size in dp, border, thumbnail type and overlays. */
@Keep
data class BlazeReactWidgetItemImageStyle(
    val position: String?,
    val width: Int?,
    val height: Int?,
    val ratio: Float?,
    val cornerRadius: Int?,
    val cornerRadiusRatio: Float?,
    val border: BlazeReactWidgetItemImageContainerBorderStyle?,
    val thumbnailType: String?,
    val margins: BlazeReactMargins?,
    val animatedThumbnail: BlazeReactAnimatedThumbnail?,
    val gradientOverlay: BlazeReactGradientOverlay?,
)

@Keep
data class BlazeReactAnimatedThumbnail(
    val horizontalAnimationTriggerPercentage: Float?,
    val isEnabled: Boolean?,
)

@Keep
data class BlazeReactGradientOverlay(
    val isVisible: Boolean?,
    val position: String?,
    val startColor: String?,
    val endColor: String?,
)
