package base

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** State shared by the widget view models: the widget's source and what its list shows. */
abstract class BaseViewModel : BlazeWidgetViewModel() {
    sealed class UiState {
        object Loading : UiState()

        data class Error(val result: BlazeResult.Error) : UiState()
    }

    val uiState = MutableStateFlow<UiState>(UiState.Loading)

    /** The item the widget's player starts from, when the repository names one. */
    val startIndex = MutableStateFlow<Int?>(null)

    /** Loads skip cached content while set. */
    var forceRefresh = false

    abstract fun initialize()

    abstract fun reload()

    abstract fun observeUpdates()

    /** The content this widget shows: its widget id. */
    fun contentId(): String? = widgetId

    fun dataSourceType(): BlazeDataSourceType? = dataSourceType

    /** Key under which this widget's content is stored: its id, the entry its player opens on. */
    fun cacheKey(): String = widgetId

    fun resetState() {
        uiState.value = UiState.Loading
        startIndex.value = null
    }
}
