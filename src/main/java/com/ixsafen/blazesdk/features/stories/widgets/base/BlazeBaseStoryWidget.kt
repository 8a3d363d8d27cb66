/*
 * Subclasses supply a layout manager and an item decoration, which the base widget's list hooks
 * return unchanged. Each time the base widget asks for a view model, it gets a fresh
 * StoriesViewModel that takes its read-status ordering from the widget. initWidget is the public
 * entry that configures the widget through the base setup.
 */
package com.ixsafen.blazesdk.features.stories.widgets.base

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget
import app.stories.viewmodel.StoriesViewModel

/**
 * Widget of stories; the grid and row views supply the layout manager and decoration.
 */
abstract class BlazeBaseStoryWidget(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeBaseWidget<BlazeStoryPlayerStyle>(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Returned unchanged by listItemDecoration for the base widget's list.
     */
    abstract val itemDecoration: RecyclerView.ItemDecoration

    abstract val widgetLayoutManager: RecyclerView.LayoutManager

    override fun listLayoutManager() = widgetLayoutManager

    /**
     * Each call makes a new view model and copies shouldOrderWidgetByReadStatus as it stands at
     * that moment.
     */
    override fun newViewModel() = StoriesViewModel().also { it.shouldOrderByReadStatus = shouldOrderWidgetByReadStatus }

    override val adapterAction = 6

    override fun listItemDecoration() = itemDecoration

    /**
     * Every argument passes straight to setUp, but setUp takes shouldOrderWidgetByReadStatus
     * before widgetDelegate, the reverse of this signature, so mind the order when changing either
     * one.
     */
    fun initWidget(
        widgetLayout: BlazeWidgetLayout,
        playerStyle: BlazeStoryPlayerStyle,
        dataSourceType: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetId: String,
        widgetRemoteId: String?,
        widgetDelegate: BlazeWidgetDelegate,
        shouldOrderWidgetByReadStatus: Boolean,
        itemsStyleOverride: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>?,
        onWidgetItemClickHandler: ((itemId: String) -> Unit)?,
    ) = setUp(
        widgetLayout, playerStyle, dataSourceType, cachingLevel, widgetId, widgetRemoteId,
        shouldOrderWidgetByReadStatus, widgetDelegate, itemsStyleOverride, onWidgetItemClickHandler,
    )
}
