package com.ixsafen.blazesdk.style.widgets

/**
 * Look of a widget item's duration in one read/live state.
 */
class BlazeWidgetItemDurationElementStateStyle : BlazeWidgetItemElementStateStyle()
