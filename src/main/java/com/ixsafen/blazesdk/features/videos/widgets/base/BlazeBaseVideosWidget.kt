/*
 * Lets the shared widget base show videos: each hook the base class reads (list layout manager,
 * item decoration, view model, adapter action) is answered here, and the layout ones are passed on
 * to the grid or row subclass. initWidget is the public set-up call and hands its arguments
 * straight to the base's setUp.
 */
package com.ixsafen.blazesdk.features.videos.widgets.base

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget
import videoplayer.VideosViewModel

/**
 * Widget of videos; the grid and row views supply the layout manager and decoration. Videos
 * widgets have no remote widget id.
 */
abstract class BlazeBaseVideosWidget(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : BlazeBaseWidget<BlazeVideosPlayerStyle>(context, attrs, defStyleAttr, defStyleRes) {
    abstract fun getItemDecoration(): RecyclerView.ItemDecoration

    abstract fun getWidgetLayoutManager(): RecyclerView.LayoutManager

    /**
     * Delegates to the subclass, so each concrete widget decides its own layout manager.
     */
    override fun listLayoutManager() = getWidgetLayoutManager()

    /**
     * Builds a fresh VideosViewModel on every call rather than reusing one.
     */
    override fun newViewModel() = VideosViewModel()

    override val adapterAction = 15

    /**
     * Also delegates to the subclass, like the layout manager hook.
     */
    override fun listItemDecoration() = getItemDecoration()

    /**
     * Passes the arguments to setUp in the same order, except that null goes in as the sixth
     * argument, between widgetId and shouldOrderWidgetByReadStatus; it returns whatever setUp
     * returns.
     */
    fun initWidget(
        widgetLayout: BlazeWidgetLayout,
        videoPlayerStyle: BlazeVideosPlayerStyle,
        dataSourceType: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetId: String,
        shouldOrderWidgetByReadStatus: Boolean,
        widgetDelegate: BlazeWidgetDelegate,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>?,
        widgetItemClickHandler: ((itemId: String) -> Unit)?,
    ) = setUp(
        widgetLayout, videoPlayerStyle, dataSourceType, cachingLevel, widgetId, null,
        shouldOrderWidgetByReadStatus, widgetDelegate, perItemStyleOverrides, widgetItemClickHandler,
    )
}
