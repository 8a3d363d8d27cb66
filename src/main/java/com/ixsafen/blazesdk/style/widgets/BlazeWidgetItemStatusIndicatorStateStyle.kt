package com.ixsafen.blazesdk.style.widgets

/**
 * Look of a widget item's status indicator in one read/live state: the element box plus
 * visibility and its text.
 */
class BlazeWidgetItemStatusIndicatorStateStyle : BlazeWidgetItemElementStateStyle() {
    var isVisible: Boolean = true
    var text: String? = null
    var textStyle: BlazeWidgetItemTextStyle = BlazeWidgetItemTextStyle()
}
