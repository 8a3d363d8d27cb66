package com.ixsafen.blazesdk.style.widgets

/**
 * Look of a widget item's status indicator in one read/live state.
 */
class BlazeWidgetItemStatusIndicatorStateStyle : BlazeWidgetItemElementStateStyle()
