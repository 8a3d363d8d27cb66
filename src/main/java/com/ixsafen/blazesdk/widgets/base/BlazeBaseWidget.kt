package com.ixsafen.blazesdk.widgets.base

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.widget.ActionDispatcher
import app.widgets2.WidgetLifecycleObserver
import app.widgets2.WidgetUpdateTask
import app.view.WeakViewRef
import app.widgets2.WidgetScrollListener
import com.ixsafen.blazesdk.style.widgets.BlazeViewType
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.extentions.blazeDeepCopy
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import widget.adapter.WidgetAdapter
import widget.models.Widgetable

/**
 * A content widget: a list of items from [dataSourceType], laid out by the subclass's layout
 * manager and spacing decoration once [setUp] has given it its configuration, which also makes its
 * view model and list adapter and loads the source. [S] is the style of the player the widget opens.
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
    var perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?> = emptyMap()
    var onWidgetItemClickHandler: ((itemId: String) -> Unit)? = null
    lateinit var viewModel: BlazeWidgetViewModel
    internal lateinit var adapter: WidgetAdapter
    var lifecycleObserver: WidgetLifecycleObserver? = null

    /** The widget's views, under the name the click handler reads them by. */
    val binding: BlazeBaseWidget<S> get() = this

    /** The thumbnail's kind, and thumbnail and widget sizes as last drawn ("WxH"): they go with item clicks. */
    var thumbnailType: String? = null
    var thumbnailSize: String? = null
    var thumbnailAspectRatio: String? = null
    var widgetSize: String? = null
    var adsConfigType: BlazeVideosAdsConfigType = BlazeVideosAdsConfigType.FIXED_PERCENTAGES

    /** What the list adapter sizes items against: this widget, weakly held. */
    val containerSizeProviderForAdapter = WeakViewRef(this)

    /** Prefix of the items' accessibility ids. */
    var accessibilityIdentifierPrefix: String = ""
    /** Grid widgets lay items out on a grid, the others in a row (known before the list takes its layout manager). */
    val viewType: BlazeViewType
        get() = if (listLayoutManager() is androidx.recyclerview.widget.GridLayoutManager) BlazeViewType.GRID_VIEW else BlazeViewType.ROW_VIEW

    /** The widget's view model; it must be set before the list adapter is made. */
    fun i(): BlazeWidgetViewModel = viewModel

    /** New items go to the list, then the animated thumbnail is picked again. */
    val dataObserver = Observer<List<Widgetable>> { items ->
        adapter.submitList(items)
        updateThumbnailAnimation()
    }

    /** The list shows unless a load failed with nothing to show. */
    val stateObserver = Observer<BlazeWidgetState> { state ->
        blazeWidgetsListRV.visibility =
            if (state == BlazeWidgetState.FAILED && adapter.itemCount == 0) GONE else VISIBLE
    }

    init {
        blazeWidgetsListRV.addOnScrollListener(WidgetScrollListener(this))
    }

    /** Once attached with its content, the widget follows its screen's lifecycle. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        followLifecycle()
    }

    /** Once detached, the widget stops following its screen's lifecycle until it is attached again. */
    override fun onDetachedFromWindow() {
        lifecycleObserver?.let { observer ->
            generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                .firstNotNullOfOrNull { it as? LifecycleOwner }?.lifecycle?.removeObserver(observer)
            viewModel.widgetData.removeObserver(dataObserver)
            viewModel.widgetState.removeObserver(stateObserver)
        }
        lifecycleObserver = null
        super.onDetachedFromWindow()
    }

    /** The screen is the first lifecycle owner the widget's context wraps (a React context wraps its activity). */
    private fun followLifecycle() {
        if (!isAttachedToWindow) return
        val owner = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstNotNullOfOrNull { it as? LifecycleOwner } ?: return
        if (lifecycleObserver == null && ::viewModel.isInitialized && ::adapter.isInitialized) {
            lifecycleObserver = WidgetLifecycleObserver(this).also { owner.lifecycle.addObserver(it) }
        }
    }

    /**
     * The first item shown by at least the trigger share of its width is the one whose thumbnail
     * animates; the one before stops. With animated thumbnails off, none is.
     */
    fun updateThumbnailAnimation() {
        if (!::adapter.isInitialized || !::widgetLayout.isInitialized) return
        val animated = widgetLayout.widgetItemStyle.image.animatedThumbnail
        val list = blazeWidgetsListRV
        var next = RecyclerView.NO_POSITION
        if (animated.isEnabled) {
            for (i in 0 until list.childCount) {
                val child = list.getChildAt(i)
                if (child.width <= 0) continue
                val shown = minOf(child.right - list.scrollX, list.width) - maxOf(child.left - list.scrollX, 0)
                if (shown.toFloat() / child.width >= animated.horizontalAnimationTriggerPercentage) {
                    next = list.getChildAdapterPosition(child)
                    break
                }
            }
        }
        if (next == adapter.currentPosition) return
        (list.findViewHolderForAdapterPosition(adapter.currentPosition) as? WidgetAdapter.WidgetViewHolder)
            ?.binding?.widgetView?.stopAnimatedThumanil()
        adapter.currentPosition = next
    }

    /** Copies of the host's overrides, so its later edits don't reach the widget. */
    fun toPerItemStyleOverrides(
        overrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ): Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides> = overrides.mapValues { it.value.blazeDeepCopy() }

    /** Binds every item again with the current layout and overrides. */
    fun refreshWidget() {
        adapter.notifyDataSetChanged()
    }

    protected abstract fun listLayoutManager(): RecyclerView.LayoutManager

    protected abstract fun listItemDecoration(): RecyclerView.ItemDecoration

    /** A view model of the kind's content. */
    protected abstract fun newViewModel(): BlazeWidgetViewModel

    /** The ActionDispatcher kind that builds the kind's list adapter; the next kind hands the player style over. */
    protected abstract val adapterAction: Int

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
        this.perItemStyleOverrides = perItemStyleOverrides ?: emptyMap()
        this.onWidgetItemClickHandler = onWidgetItemClickHandler
        if (!::viewModel.isInitialized) viewModel = newViewModel()
        viewModel.widgetId = widgetId
        viewModel.cachingLevel = cachingLevel
        viewModel.widgetDelegate = widgetDelegate
        viewModel.onWidgetItemClickHandler = onWidgetItemClickHandler
        if (!::adapter.isInitialized) adapter = (ActionDispatcher(context, this, adapterAction)() as WidgetAdapter).also { blazeWidgetsListRV.adapter = it }
        ActionDispatcher(adapterAction + 1, this, playerStyle)()
        WidgetUpdateTask(perItemStyleOverrides, this, false)()
        WidgetUpdateTask(this, dataSourceType, false)()
        followLifecycle()
        try {
            blazeWidgetsListRV.layoutManager = listLayoutManager()
            val decoration = listItemDecoration()
            blazeWidgetsListRV.removeItemDecoration(decoration)
            blazeWidgetsListRV.addItemDecoration(decoration)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    companion object {
        /** [widget] takes [widgetLayout] and binds its items again. */
        @JvmStatic
        fun d(widgetLayout: BlazeWidgetLayout, widget: BlazeBaseWidget<*>) {
            widget.widgetLayout = widgetLayout
            widget.refreshWidget()
        }
    }
}
