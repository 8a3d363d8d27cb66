package widget.models

import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/** An item a widget list shows. */
interface Widgetable {
    /** The item's own key/value entries that per-item style mappings are matched against. */
    val entries: Map<String, String>

    fun hasSameContent(other: Widgetable): Boolean

    /** The item's id and title, as item clicks report them, and the address of its thumbnail. */
    val id: String
    val title: String? get() = null
    val thumbnail: String? get() = null

    /**
     * The layout this item is drawn with: the widget's own, or, when one of [overrides] maps to
     * this item, a copy of it for that item alone with the override's status indicator, image
     * border and badge, so the shared layout stays unchanged.
     */
    fun buildLayout(
        layout: BlazeWidgetLayout,
        overrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?>,
    ): BlazeWidgetLayout {
        val override = overrides.entries.firstOrNull { (mapping, override) ->
            override != null && entries[mapping.key] == mapping.value
        }?.value ?: return layout
        val style = layout.widgetItemStyle
        return BlazeWidgetLayout(layout.horizontalItemsSpacing, layout.verticalItemsSpacing, layout.columns, layout.itemRatio,
            layout.maxDisplayItemsCount, style.copy(
                statusIndicator = override.statusIndicator ?: style.statusIndicator,
                image = style.image.copy(border = override.imageBorder ?: style.image.border),
                badge = override.badge ?: style.badge,
            ), layout.margins)
    }
}
