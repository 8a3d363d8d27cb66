package com.ixsafen.blazesdk.style.widgets

/**
 * Style a widget item takes instead of the widget's own when its custom mapping matches.
 */
class BlazeWidgetItemStyleOverrides(
    var statusIndicator: BlazeWidgetItemStatusIndicatorStyle? = null,
    var imageBorder: BlazeWidgetItemImageContainerBorderStyle? = null,
    var badge: BlazeWidgetItemBadgeStyle? = null,
)
