package com.ixsafen.blazesdk.widgets.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import binding.WidgetItemViews
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemDurationElementStateStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStatusIndicatorStateStyle

/**
 * One item of a content widget. Each element style is applied after the element's next layout,
 * when its real size is known for ratio-based corners.
 */
class WidgetItemCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val views: WidgetItemViews = WidgetItemViews.inflate(LayoutInflater.from(context), this, true)

    fun applyBadgeStyle(style: BlazeWidgetItemBadgeStateStyle) {
        views.badgeContainer.addOnLayoutChangeListener(BadgeLayoutChangeListener(style, views, this))
        views.badgeContainer.requestLayout()
    }

    fun applyDurationStyle(style: BlazeWidgetItemDurationElementStateStyle) {
        views.durationContainer.addOnLayoutChangeListener(DurationLayoutChangeListener(style, views, this))
        views.durationContainer.requestLayout()
    }

    fun applyStatusIndicatorStyle(style: BlazeWidgetItemStatusIndicatorStateStyle) {
        views.indicatorContainer.addOnLayoutChangeListener(StatusIndicatorLayoutChangeListener(style, views, this))
        views.indicatorContainer.requestLayout()
    }

    companion object {
        /** Inflates an item's views into [view]. */
        @JvmStatic
        fun b(context: Context, view: WidgetItemCustomView): WidgetItemViews = WidgetItemViews.inflate(LayoutInflater.from(context), view, true)
    }
}
