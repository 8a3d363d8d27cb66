/*
 * Puts the SDK's stories row widget inside the React Native base view BlazeReactWidgetView. One
 * override builds the widget and the other initialises it from the settings that the base view
 * holds.
 */
package views

import android.content.Context
import android.util.AttributeSet
import app.parsing.toStoryPlayerStyle
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout


/** The React Native view of the SDK's stories row widget. */
class BlazeStoriesRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BlazeReactWidgetView<BlazeStoriesWidgetRowView>(context, attrs, defStyleAttr) {
    /**
     * Each call builds a new stories row widget on this view's context.
     */
    override fun newWidget() = BlazeStoriesWidgetRowView(context)

    /**
     * The arguments match the stories grid: the player style comes from reactWidgetPlayerStyleMap,
     * then caching level, widget id, delegate, the read-status ordering flag and the per-item
     * style overrides.
     */
    override fun configure(widget: BlazeStoriesWidgetRowView, layout: BlazeWidgetLayout, dataSource: BlazeDataSourceType, widgetId: String) =
        widget.initWidget(layout, reactWidgetPlayerStyleMap.toStoryPlayerStyle(context), dataSource, cachingLevel, widgetId, null,
            widgetDelegate, shouldOrderWidgetByReadStatus, itemStyleOverrides, null)
}
