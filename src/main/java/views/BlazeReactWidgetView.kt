package views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.parsing.BlazeLayoutCachingParser
import app.widget2.BaseBlazeWidgetView
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget

/**
 * A React Native widget view hosting one SDK widget [W]. The widget is configured from the view's
 * props (the preset layout with the React layout style applied, player style, data source, caching
 * level, per-item overrides) once it has a data source, and again whenever a command changes them.
 */
abstract class BlazeReactWidgetView<W : BlazeBaseWidget<*>>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : BaseBlazeWidgetView(context, attrs, defStyleAttr) {
    private var widget: W? = null
    protected var itemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>? = null

    protected abstract fun newWidget(): W

    /** Hands the configuration to the SDK widget. */
    protected abstract fun configure(widget: W, layout: BlazeWidgetLayout, dataSource: BlazeDataSourceType, widgetId: String)

    override fun createWidgetView(): View = newWidget().also {
        widget = it
        configureWidget()
    }

    /** The named preset (or a plain layout) with the React layout style on top, built once. */
    private fun layout(): BlazeWidgetLayout = nativeWidgetLayout
        ?: (presetWidgetLayoutString?.let { BlazeLayoutCachingParser.parseWidgetLayout(it) } ?: BlazeWidgetLayout()).also {
            applyWidgetLayout(reactWidgetLayoutStyleMap, it, context)
            nativeWidgetLayout = it
        }

    /** Nothing happens before the widget is created and given a data source. */
    private fun configureWidget() {
        val current = widget ?: return
        val source = dataSourceType ?: return
        val layout = layout()
        if (itemStyleOverrides == null) itemStyleOverrides = buildCustomMappingOverrides(perItemStyleOverridesReadableMap, layout, context)
        current.blazeWidgetsListRV.isNestedScrollingEnabled = !embeddedInScrollView
        configure(current, layout, source, id.toString())
    }

    override fun reloadWidget() = configureWidget()

    /** No capping policy hides a widget here, so it is shown and reloaded whether or not the policy is ignored. */
    override fun applyWidgetVisibility(isVisible: Boolean) {
        widget?.visibility = View.VISIBLE
        configureWidget()
    }

    override fun updateDataSource(newType: BlazeDataSourceType) {
        dataSourceType = newType
        configureWidget()
    }

    override fun setupDataSource(dataSourceType: BlazeDataSourceType, shouldPrefetch: Boolean) = updateDataSource(dataSourceType)

    /** New overrides replace the current ones, or are laid over them key by key. */
    @Suppress("UNCHECKED_CAST")
    override fun updateItemStyleOverrides(overridesMap: Map<*, *>?, shouldReplaceOtherOverrides: Boolean) {
        val added = overridesMap as Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>?
        itemStyleOverrides = if (shouldReplaceOtherOverrides) added else itemStyleOverrides.orEmpty() + added.orEmpty()
        configureWidget()
    }

    /** Builds the layout and item overrides afresh from the current props. */
    override fun prepareWidget() {
        nativeWidgetLayout = null
        itemStyleOverrides = null
        configureWidget()
    }
}
