/*
 * Supplies a moments row widget to the shared React widget view. That view calls newWidget once
 * for its child view and configure each time the props are applied again.
 */
package views

import android.content.Context
import android.util.AttributeSet
import app.parsing.toMomentsPlayerStyle
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.moments.widgets.row.BlazeMomentsWidgetRowView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout


/** The React Native view of the SDK's moments row widget. */
class BlazeMomentsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BlazeReactWidgetView<BlazeMomentsWidgetRowView>(context, attrs, defStyleAttr) {
    override fun newWidget() = BlazeMomentsWidgetRowView(context)

    /**
     * Each call converts the player style map afresh and hands the SDK widget the inherited
     * caching level, read-status ordering, delegate and item overrides, alongside the given
     * layout, source and id.
     */
    override fun configure(widget: BlazeMomentsWidgetRowView, layout: BlazeWidgetLayout, dataSource: BlazeDataSourceType, widgetId: String) =
        widget.initWidget(layout, reactWidgetPlayerStyleMap.toMomentsPlayerStyle(context), dataSource, cachingLevel, widgetId, null,
            shouldOrderWidgetByReadStatus, widgetDelegate, itemStyleOverrides, null)
}
