/*
 * Wraps one deferred widget update as a no-argument function. It either applies a new data source
 * type and loads content, or merges per-item style overrides into the widget's view model and
 * pushes them to the adapter. The constructor used fixes both mode and the type stored in value,
 * and invoke casts value back according to mode.
 */
package app.widgets2

import analytics.EventSourceType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.data_source.DataSourceValidator
import com.ixsafen.blazesdk.shared.results.InvalidWidgetDataSourceTypeError
import com.ixsafen.blazesdk.shared.results.SdkErrorBase
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget

import blaze.videos.entrypoint.ErrorLogger

class WidgetUpdateTask : () -> Unit {

    // 0: apply a data source type, 1: apply per-item style overrides
    private val mode: Int
    private val widget: BlazeBaseWidget<*>
    /**
     * Holds a BlazeDataSourceType in mode 0 or a nullable override map in mode 1.
     */
    private val value: Any?
    private val refresh: Boolean

    constructor(
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>?,
        widget: BlazeBaseWidget<*>,
        refresh: Boolean
    ) {
        mode = 1
        this.value = perItemStyleOverrides
        this.widget = widget
        this.refresh = refresh
    }

    constructor(
        widget: BlazeBaseWidget<*>,
        dataSourceType: BlazeDataSourceType,
        refresh: Boolean
    ) {
        mode = 0
        this.widget = widget
        this.value = dataSourceType
        this.refresh = refresh
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val dataSourceType = value as BlazeDataSourceType
                val viewModel = widget.viewModel
                try {
                    // Validation runs first, so an invalid type throws before anything is written
                    // to the view model. A failure while resolving the type or loading content is
                    // caught by the same handler.
                    DataSourceValidator.validate(dataSourceType, EventSourceType.WIDGET)
                    viewModel.dataSourceType = dataSourceType
                    viewModel.resolvedDataSourceType = viewModel.resolveDataSourceType()
                    viewModel.loadContent(refresh)
                } catch (e: Throwable) {
                    // Any failure is wrapped with the widget id and the type's string form, logged
                    // and not rethrown, so invoke itself completes normally.
                    val error: SdkErrorBase = InvalidWidgetDataSourceTypeError()
                    error.cause = e
                    error.metadata = mapOf(
                        "widgetId" to viewModel.widgetId,
                        "dataSourceType" to dataSourceType.stringRepresentation
                    )
                    ErrorLogger.log(error)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val rawMap = value as Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>?
                val mappedOverrides = rawMap?.let { widget.toPerItemStyleOverrides(it) }
                val viewModel = widget.viewModel
                if (mappedOverrides != null) {
                    // Mapped entries are merged, not substituted. For example, existing {A, B}
                    // plus mapped {B', C} gives {A, B', C}, and only a null map clears everything.
                    for ((key, itemOverrides) in mappedOverrides) {
                        viewModel.perItemStyleOverrides[key] = itemOverrides
                    }
                } else {
                    viewModel.perItemStyleOverrides.clear()
                }
                // The adapter always receives the full accumulated map, while refreshWidget runs
                // only when refresh was requested.
                widget.adapter.updatePerItemStyleOverrides(viewModel.perItemStyleOverrides)
                if (refresh) {
                    widget.refreshWidget()
                }
            }
        }
    }
}
