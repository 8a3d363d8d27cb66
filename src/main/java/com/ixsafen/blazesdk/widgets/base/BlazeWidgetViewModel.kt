package com.ixsafen.blazesdk.widgets.base

import analytics.dispatch.AnalyticsEventDispatcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.enums.ThumbnailFormat
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import widget.models.Widgetable
import java.lang.ref.WeakReference

/** Where a widget's content load stands. */
enum class BlazeWidgetState { LOADING, LOADED, FAILED }

/**
 * A widget's content: the items of its data source, the load state, and the per-item style
 * overrides. Each kind of content fetches its items its own way.
 */
abstract class BlazeWidgetViewModel : ViewModel() {
    val widgetData = MutableLiveData<List<Widgetable>>()
    val widgetState = MutableLiveData<BlazeWidgetState>()
    var widgetId: String = ""
    var dataSourceType: BlazeDataSourceType? = null
    var resolvedDataSourceType: BlazeDataSourceType? = null
    val perItemStyleOverrides = HashMap<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?>()
    private val contentScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var contentJob: Job? = null

    /** Set once the shown items' load report went out; a report goes out once. */
    open var loading = false

    /** The screen the widget sits on, as the host names it. */
    var screenName: String? = null

    fun widgetId(): String = widgetId

    fun sourceScreen(): String? = screenName

    /** What the widget's list adapter is keyed by: the widget's id. */
    fun adapterConfig(): String = widgetId

    /** The source the widget's players report: the widget's id. */
    val sourceId: String get() = widgetId
    val config = WidgetAnalyticsConfig()
    var cachingLevel: BlazeCachingLevel = BlazeSDK.cachingLevel

    /** The app's own handling of item clicks, by item id; with it set, the widget opens no player. */
    var onWidgetItemClickHandler: ((itemId: String) -> Unit)? = null

    /**
     * An item was tapped: the click is reported (to analytics and the widget's delegate), then the
     * app's handler takes it, or else [onNotHandle] opens the player on it.
     */
    fun <T : Any> onItemClicked(
        selectedItem: T,
        widgetType: WidgetType,
        thumbnailFormat: ThumbnailFormat,
        thumbnailType: String?,
        thumbnailSize: String?,
        thumbnailAspectRatio: String?,
        widgetSize: String?,
        onNotHandle: (T) -> Unit,
    ) {
        AnalyticsEventDispatcher.postEvent(EventActionName.WIDGET_ITEM_CLICK, EventCategoryType.WIDGET, AnalyticsPropsReferring(widgetId, widgetType.value, sourceId))
        val item = selectedItem as Widgetable
        widgetDelegate?.onItemClicked(sourceId, item.id, item.title.orEmpty())
        onWidgetItemClickHandler?.invoke(item.id) ?: onNotHandle(selectedItem)
    }

    /**
     * Hears of each load of the widget's content, as loads of its player kind, and of the players
     * opened on the widget's source.
     */
    var widgetDelegate: BlazeWidgetDelegate? = null
        set(value) {
            field = value
            value?.let { delegates[sourceId] = WeakReference(it) }
        }
    protected abstract val playerType: BlazePlayerType

    /** The source the items are fetched from: the one the widget was given. */
    open fun resolveDataSourceType(): BlazeDataSourceType? = dataSourceType

    protected abstract suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean): List<Widgetable>

    /** Fetches the items of the resolved source, telling the delegate; nothing happens before a source is resolved. */
    fun loadContent(refresh: Boolean) {
        val source = resolvedDataSourceType ?: return
        widgetState.setValue(BlazeWidgetState.LOADING)
        widgetDelegate?.onDataLoadStarted(playerType, sourceId)
        contentJob?.cancel()
        contentJob = contentScope.launch {
            try {
                val items = fetchContent(source, refresh)
                widgetData.setValue(items)
                widgetState.setValue(BlazeWidgetState.LOADED)
                widgetDelegate?.onDataLoadComplete(playerType, sourceId, items.size, BlazeResult.Success(Unit))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                widgetState.setValue(BlazeWidgetState.FAILED)
                widgetDelegate?.onDataLoadComplete(playerType, sourceId, 0, BlazeResult.Error(message = e.message, cause = e))
                BlazeSDK.globalThrowableCatcher(e, null)
            }
        }
    }

    override fun onCleared() {
        contentScope.cancel()
        super.onCleared()
    }

    companion object {
        private val delegates = HashMap<String, WeakReference<BlazeWidgetDelegate>>()

        /** The delegate of the widget whose source is [sourceId], while that widget lives. */
        fun delegateOf(sourceId: String?): BlazeWidgetDelegate? = delegates[sourceId]?.get()
    }
}

/** A widget's analytics settings: the label expression its players report. */
class WidgetAnalyticsConfig(var analyticsLabelExpressionRepresentation: String? = null)
