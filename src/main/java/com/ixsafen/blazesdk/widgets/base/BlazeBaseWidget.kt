package com.ixsafen.blazesdk.widgets.base

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/**
 * A content widget: a list of items from [dataSourceType], laid out by the subclass's layout
 * manager and spacing decoration once [setUp] has given it its configuration. [S] is the style of
 * the player the widget opens.
 */
abstract class BlazeBaseWidget<S : Any>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    abstract val widgetType: WidgetType

    val blazeWidgetsListRV: RecyclerView = RecyclerView(context, attrs, defStyleAttr).also {
        addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    lateinit var widgetLayout: BlazeWidgetLayout
    var playerStyle: S? = null
    var dataSourceType: BlazeDataSourceType? = null
    var cachingLevel: BlazeCachingLevel = BlazeSDK.cachingLevel
    var widgetId: String? = null
    var widgetRemoteId: String? = null
    var shouldOrderWidgetByReadStatus: Boolean = true
    var widgetDelegate: BlazeWidgetDelegate? = null
    var perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>? = null
    var onWidgetItemClickHandler: ((itemId: String) -> Unit)? = null

    protected abstract fun listLayoutManager(): RecyclerView.LayoutManager

    protected abstract fun listItemDecoration(): RecyclerView.ItemDecoration

    /**
     * Keeps the configuration, then lays the list out with the widget's layout manager and a single
     * spacing decoration (a repeated call does not stack decorations).
     */
    protected fun setUp(
        widgetLayout: BlazeWidgetLayout,
        playerStyle: S,
        dataSourceType: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetId: String,
        widgetRemoteId: String?,
        shouldOrderWidgetByReadStatus: Boolean,
        widgetDelegate: BlazeWidgetDelegate,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>?,
        onWidgetItemClickHandler: ((itemId: String) -> Unit)?,
    ) {
        this.widgetLayout = widgetLayout
        this.playerStyle = playerStyle
        this.dataSourceType = dataSourceType
        this.cachingLevel = cachingLevel
        this.widgetId = widgetId
        this.widgetRemoteId = widgetRemoteId
        this.shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus
        this.widgetDelegate = widgetDelegate
        this.perItemStyleOverrides = perItemStyleOverrides
        this.onWidgetItemClickHandler = onWidgetItemClickHandler
        try {
            blazeWidgetsListRV.layoutManager = listLayoutManager()
            val decoration = listItemDecoration()
            blazeWidgetsListRV.removeItemDecoration(decoration)
            blazeWidgetsListRV.addItemDecoration(decoration)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
