package com.ixsafen.blazesdk.style.widgets

import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/**
 * Look of a widget item's badge in one read/live state: the element box plus visibility, size
 * and its text.
 */
class BlazeWidgetItemBadgeStateStyle : BlazeWidgetItemElementStateStyle() {
    var isVisible: Boolean = false
    var width: BlazeDp? = null
    var height: BlazeDp? = null
    var text: String? = null
    var textStyle: BlazeWidgetItemTextStyle = BlazeWidgetItemTextStyle()
}
