package widget.models

import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/** An item a widget list shows. */
interface Widgetable {
    /** The item's own key/value entries that per-item style mappings are matched against. */
    val entries: Map<String, String>

    fun hasSameContent(other: Widgetable): Boolean

    /** The item's id and title, as item clicks report them. */
    val id: String
    val title: String? get() = null

    /**
     * The layout this item is drawn with: the widget's own, or, when one of [overrides] maps to
     * this item, a copy of it for that item alone, so the shared layout stays unchanged.
     */
    fun buildLayout(
        layout: BlazeWidgetLayout,
        overrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?>,
    ): BlazeWidgetLayout {
        overrides.entries.firstOrNull { (mapping, override) ->
            override != null && entries[mapping.key] == mapping.value
        } ?: return layout
        return BlazeWidgetLayout(layout.horizontalItemsSpacing, layout.verticalItemsSpacing, layout.columns)
    }
}
