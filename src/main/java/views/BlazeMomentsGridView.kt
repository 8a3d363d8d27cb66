/*
 * Supplies a moments grid widget to the shared React widget view. That view calls newWidget when
 * it creates its child view and calls configure whenever its props change.
 */
package views

import android.content.Context
import android.util.AttributeSet
import app.parsing.toMomentsPlayerStyle
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout


/** The React Native view of the SDK's moments grid widget. */
class BlazeMomentsGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BlazeReactWidgetView<BlazeMomentsWidgetGridView>(context, attrs, defStyleAttr) {
    override fun newWidget() = BlazeMomentsWidgetGridView(context)

    /**
     * Rebuilds the moments player style from the style map on each call, then passes the layout,
     * data source and widget id on together with the inherited caching level, read-status
     * ordering, delegate and item overrides.
     */
    override fun configure(widget: BlazeMomentsWidgetGridView, layout: BlazeWidgetLayout, dataSource: BlazeDataSourceType, widgetId: String) =
        widget.initWidget(layout, reactWidgetPlayerStyleMap.toMomentsPlayerStyle(context), dataSource, cachingLevel, widgetId, null,
            shouldOrderWidgetByReadStatus, widgetDelegate, itemStyleOverrides, null)
}
