package com.ixsafen.blazesdk.style.widgets

import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectPositioning

/** A widget item's status indicator: placement and one look per read/live state. */
data class BlazeWidgetItemStatusIndicatorStyle(
    var isVisible: Boolean = true,
    var position: BlazeObjectPositioning = BlazeObjectPositioning(),
    var margins: BlazeInsets = BlazeInsets(),
    var padding: BlazeInsets = BlazeInsets(),
    var liveUnreadState: BlazeWidgetItemStatusIndicatorStateStyle = BlazeWidgetItemStatusIndicatorStateStyle(),
    var liveReadState: BlazeWidgetItemStatusIndicatorStateStyle = BlazeWidgetItemStatusIndicatorStateStyle(),
    var unreadState: BlazeWidgetItemStatusIndicatorStateStyle = BlazeWidgetItemStatusIndicatorStateStyle(),
    var readState: BlazeWidgetItemStatusIndicatorStateStyle = BlazeWidgetItemStatusIndicatorStateStyle(),
)
