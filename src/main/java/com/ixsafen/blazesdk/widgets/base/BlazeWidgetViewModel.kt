package com.ixsafen.blazesdk.widgets.base

import androidx.lifecycle.MutableLiveData
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import widget.models.Widgetable

/** Where a widget's content load stands. */
enum class BlazeWidgetState { LOADING, LOADED, FAILED }

/**
 * A widget's content: the items of its data source, the load state, and the per-item style
 * overrides. Each kind of content fetches its items its own way.
 */
abstract class BlazeWidgetViewModel {
    val widgetData = MutableLiveData<List<Widgetable>>()
    val widgetState = MutableLiveData<BlazeWidgetState>()
    var widgetId: String = ""
    var dataSourceType: BlazeDataSourceType? = null
    var resolvedDataSourceType: BlazeDataSourceType? = null
    val perItemStyleOverrides = HashMap<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The source the items are fetched from: the one the widget was given. */
    open fun resolveDataSourceType(): BlazeDataSourceType? = dataSourceType

    protected abstract suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean): List<Widgetable>

    /** Fetches the items of the resolved source; nothing happens before a source is resolved. */
    fun loadContent(refresh: Boolean) {
        val source = resolvedDataSourceType ?: return
        widgetState.setValue(BlazeWidgetState.LOADING)
        scope.launch {
            try {
                widgetData.setValue(fetchContent(source, refresh))
                widgetState.setValue(BlazeWidgetState.LOADED)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                widgetState.setValue(BlazeWidgetState.FAILED)
                BlazeSDK.globalThrowableCatcher(e, null)
            }
        }
    }
}
