/*
 * Puts the SDK's videos grid widget inside the React Native base view BlazeReactWidgetView. One
 * override builds the widget and the other initialises it from the settings the base view holds,
 * with the player style converted for videos.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import app.parsing.toVideosPlayerStyle
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import views.BlazeReactWidgetView

/** The React Native view of the SDK's videos grid widget. */
class GridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BlazeReactWidgetView<BlazeVideosWidgetGridView>(context, attrs, defStyleAttr) {
    /**
     * Each call builds a new videos grid widget on this view's context.
     */
    override fun newWidget() = BlazeVideosWidgetGridView(context)

    /**
     * Unlike the stories widgets, the ordering flag comes before the delegate, and there is no
     * null argument between the widget id and the flag.
     */
    override fun configure(widget: BlazeVideosWidgetGridView, layout: BlazeWidgetLayout, dataSource: BlazeDataSourceType, widgetId: String) =
        widget.initWidget(layout, reactWidgetPlayerStyleMap.toVideosPlayerStyle(context), dataSource, cachingLevel, widgetId,
            shouldOrderWidgetByReadStatus, widgetDelegate, itemStyleOverrides, null)
}
