/*
 * Specializes the base widget for moments: it supplies a new moments view model, routes the base
 * list's layout-manager and decoration hooks to the two abstract getters, and offers initWidget as
 * the public setup, which hands its arguments unchanged and in order to the base setUp.
 */
package com.ixsafen.blazesdk.features.moments.widgets.base

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget

/**
 * Widget of moments; the grid and row views supply the layout manager and decoration.
 */
abstract class BlazeBaseMomentsWidget(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeBaseWidget<BlazeMomentsPlayerStyle>(context, attrs, defStyleAttr, defStyleRes) {
    abstract fun getItemDecoration(): RecyclerView.ItemDecoration

    abstract fun getWidgetLayoutManager(): RecyclerView.LayoutManager

    /**
     * This base hook only delegates, so the subclass decides whether each call builds a new layout
     * manager.
     */
    override fun listLayoutManager() = getWidgetLayoutManager()

    /**
     * Each call builds a new MomentsWidgetViewModel, which fetches its content through the moments
     * repository.
     */
    override fun newViewModel() = MomentsWidgetViewModel()

    override val adapterAction = 0

    override fun listItemDecoration() = getItemDecoration()

    /**
     * The arguments follow setUp's positional parameters, so adding or reordering a parameter on
     * either side must be mirrored on the other.
     */
    fun initWidget(
        widgetLayout: BlazeWidgetLayout,
        playerStyle: BlazeMomentsPlayerStyle,
        dataSourceType: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetId: String,
        widgetRemoteId: String?,
        shouldOrderWidgetByReadStatus: Boolean,
        widgetDelegate: BlazeWidgetDelegate,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>?,
        onWidgetItemClickHandler: ((itemId: String) -> Unit)?,
    ) = setUp(
        widgetLayout, playerStyle, dataSourceType, cachingLevel, widgetId, widgetRemoteId,
        shouldOrderWidgetByReadStatus, widgetDelegate, perItemStyleOverrides, onWidgetItemClickHandler,
    )
}
