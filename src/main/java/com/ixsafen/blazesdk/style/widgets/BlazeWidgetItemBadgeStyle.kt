package com.ixsafen.blazesdk.style.widgets

import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectPositioning

/** A widget item's badge: placement and one look per read/live state. */
data class BlazeWidgetItemBadgeStyle(
    var isVisible: Boolean = false,
    var position: BlazeObjectPositioning = BlazeObjectPositioning(),
    var margins: BlazeInsets = BlazeInsets(),
    var padding: BlazeInsets = BlazeInsets(),
    var liveUnreadState: BlazeWidgetItemBadgeStateStyle = BlazeWidgetItemBadgeStateStyle(),
    var liveReadState: BlazeWidgetItemBadgeStateStyle = BlazeWidgetItemBadgeStateStyle(),
    var unreadState: BlazeWidgetItemBadgeStateStyle = BlazeWidgetItemBadgeStateStyle(),
    var readState: BlazeWidgetItemBadgeStateStyle = BlazeWidgetItemBadgeStateStyle(),
)
