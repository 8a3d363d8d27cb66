package com.ixsafen.blazesdk.style.widgets

import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectPositioning
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition

/** A video item's duration: shown or not, placement (the bottom end by default) and its look. */
data class BlazeWidgetItemDurationStyle(
    var isVisible: Boolean = true,
    var position: BlazeObjectPositioning = BlazeObjectPositioning(BlazeObjectXPosition.END, BlazeObjectYPosition.BOTTOM),
    var margins: BlazeInsets = BlazeInsets(),
    var padding: BlazeInsets = BlazeInsets(),
    var unreadState: BlazeWidgetItemDurationElementStateStyle = BlazeWidgetItemDurationElementStateStyle(),
)
