/*
 * Puts the SDK's stories grid widget inside the React Native base view BlazeReactWidgetView. The
 * class fills in that base view's two hooks: one builds the widget, and the other initialises it
 * with the settings the base view holds.
 */
package views

import android.content.Context
import android.util.AttributeSet
import app.parsing.toStoryPlayerStyle
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.stories.widgets.grid.BlazeStoriesWidgetGridView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout


/** The React Native view of the SDK's stories grid widget. */
class BlazeStoriesGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BlazeReactWidgetView<BlazeStoriesWidgetGridView>(context, attrs, defStyleAttr) {
    /**
     * Each call builds a new stories grid widget on this view's context.
     */
    override fun newWidget() = BlazeStoriesWidgetGridView(context)

    /**
     * The player style is converted from reactWidgetPlayerStyleMap with the context. The stories
     * widget takes the delegate before the read-status ordering flag, which is the reverse of the
     * videos widgets.
     */
    override fun configure(widget: BlazeStoriesWidgetGridView, layout: BlazeWidgetLayout, dataSource: BlazeDataSourceType, widgetId: String) =
        widget.initWidget(layout, reactWidgetPlayerStyleMap.toStoryPlayerStyle(context), dataSource, cachingLevel, widgetId, null,
            widgetDelegate, shouldOrderWidgetByReadStatus, itemStyleOverrides, null)
}
