/*
 * Groups optional style overrides for a widget item's status indicator, image border and badge;
 * each defaults to null, so an instance can carry any subset of the three.
 */
package com.ixsafen.rtnblazesdk.customization

import androidx.annotation.Keep
import unnamed.BlazeReactWidgetItemBadgeStyle
import unnamed.BlazeReactWidgetItemImageContainerBorderStyle
import unnamed.BlazeReactWidgetItemStatusIndicatorStyle

@Keep
internal data class BlazeReactWidgetItemStyleOverrides(
    val statusIndicator: BlazeReactWidgetItemStatusIndicatorStyle? = null,
    val imageBorder: BlazeReactWidgetItemImageContainerBorderStyle? = null,
    val badge: BlazeReactWidgetItemBadgeStyle? = null,
)
