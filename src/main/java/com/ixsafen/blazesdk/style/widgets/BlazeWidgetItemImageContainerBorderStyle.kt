package com.ixsafen.blazesdk.style.widgets

import android.graphics.Color
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** The border around a widget item's image, one look per read/live state. */
data class BlazeWidgetItemImageContainerBorderStyle(
    var isVisible: Boolean = true,
    var liveReadState: BlazeWidgetItemImageContainerBorderStateStyle = BlazeWidgetItemImageContainerBorderStateStyle(),
    var liveUnreadState: BlazeWidgetItemImageContainerBorderStateStyle = BlazeWidgetItemImageContainerBorderStateStyle(),
    var readState: BlazeWidgetItemImageContainerBorderStateStyle = BlazeWidgetItemImageContainerBorderStateStyle(),
    var unreadState: BlazeWidgetItemImageContainerBorderStateStyle = BlazeWidgetItemImageContainerBorderStateStyle(),
)

/** The image border in one state: visibility, colour, gap to the image and width. */
data class BlazeWidgetItemImageContainerBorderStateStyle(
    var isVisible: Boolean = true,
    var color: Int = Color.TRANSPARENT,
    var margin: BlazeDp = BlazeDp(0),
    var width: BlazeDp = BlazeDp(0),
)
