package com.ixsafen.blazesdk.style.widgets

/**
 * Look of a widget item's badge in one read/live state.
 */
class BlazeWidgetItemBadgeStateStyle : BlazeWidgetItemElementStateStyle()
