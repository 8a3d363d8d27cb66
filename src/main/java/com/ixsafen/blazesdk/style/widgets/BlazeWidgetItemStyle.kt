package com.ixsafen.blazesdk.style.widgets

import android.graphics.Color
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectPositioning

/** The look of one widget item: title, image, background, corners, padding, indicator, badge and duration. */
data class BlazeWidgetItemStyle(
    var title: BlazeWidgetItemTitleStyle = BlazeWidgetItemTitleStyle(),
    var image: BlazeWidgetItemImageStyle = BlazeWidgetItemImageStyle(),
    var backgroundColor: Int = Color.TRANSPARENT,
    var cornerRadius: BlazeDp = BlazeDp(0),
    var cornerRadiusRatio: Float? = null,
    var padding: BlazeInsets = BlazeInsets(),
    var statusIndicator: BlazeWidgetItemStatusIndicatorStyle = BlazeWidgetItemStatusIndicatorStyle(),
    var badge: BlazeWidgetItemBadgeStyle = BlazeWidgetItemBadgeStyle(),
    var duration: BlazeWidgetItemDurationStyle = BlazeWidgetItemDurationStyle(),
)

/** The item's title: shown or not, one text look per read state, margins and placement. */
data class BlazeWidgetItemTitleStyle(
    var isVisible: Boolean = true,
    var readState: BlazeWidgetItemTextStyle = BlazeWidgetItemTextStyle(),
    var unreadState: BlazeWidgetItemTextStyle = BlazeWidgetItemTextStyle(),
    var margins: BlazeInsets = BlazeInsets(),
    var position: BlazeObjectPositioning = BlazeObjectPositioning(),
)

/** The item's thumbnail: placement, size in dp or by ratio, corners, border, type and overlays. */
data class BlazeWidgetItemImageStyle(
    var position: BlazeWidgetItemImagePosition = BlazeWidgetItemImagePosition.TOP,
    var width: BlazeDp? = null,
    var height: BlazeDp? = null,
    var ratio: Float? = null,
    var cornerRadius: BlazeDp = BlazeDp(0),
    var cornerRadiusRatio: Float? = null,
    var border: BlazeWidgetItemImageContainerBorderStyle = BlazeWidgetItemImageContainerBorderStyle(),
    var thumbnailType: BlazeThumbnailType? = BlazeThumbnailType.MAIN_THUMBNAIL,
    var margins: BlazeInsets = BlazeInsets(),
    var animatedThumbnail: BlazeWidgetItemAnimatedThumbnail = BlazeWidgetItemAnimatedThumbnail(),
    var gradientOverlay: BlazeWidgetItemGradientOverlay = BlazeWidgetItemGradientOverlay(),
)

/** Where the image sits against the rest of the item. */
enum class BlazeWidgetItemImagePosition { TOP, BOTTOM, START, END, FULL }

/** Which of the content's thumbnails the image shows. */
enum class BlazeThumbnailType { MAIN_THUMBNAIL, SQUARE_ICON, CUSTOM }

/** Animated thumbnails: on or off, and how much of the item must show before one starts. */
data class BlazeWidgetItemAnimatedThumbnail(
    var horizontalAnimationTriggerPercentage: Float = 0.5f,
    var isEnabled: Boolean = false,
)

/** A gradient laid over the image, from [startColor] to [endColor]. */
data class BlazeWidgetItemGradientOverlay(
    var isVisible: Boolean = false,
    var position: BlazeGradientPosition = BlazeGradientPosition.BOTTOM,
    var startColor: Int = Color.TRANSPARENT,
    var endColor: Int = Color.BLACK,
)

/** The edge of the image the gradient runs towards. */
enum class BlazeGradientPosition { TOP, BOTTOM }
