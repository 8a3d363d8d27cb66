/*
 * Posts widget analytics through AnalyticsEventDispatcher, which stores each event in the order
 * posted until it is sent.
 */
package app.analytics

import analytics.dispatch.AnalyticsEventDispatcher
import com.ixsafen.blazesdk.analytics.enums.ContentType
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring

/** Widget analytics. */
object ChipStyleMerger {
    /** The widget drew its items: WIDGET_LOAD goes out with the widget's id, layout and screen. */
    fun refresh(
        viewModel: Any,
        thumbnailSize: String?,
        thumbnailAspectRatio: String?,
        thumbnailType: String?,
        itemCount: Int,
        widgetSize: String?,
        itemIds: List<String>,
        widgetId: String?,
        widgetType: WidgetType,
        contentType: ContentType,
        sourceScreen: String?,
    ) {
        // The referring props take the widget id, the type's value and the source screen. The
        // category is WIDGET, so the stored request is filed under that type name.
        AnalyticsEventDispatcher.postEvent(EventActionName.WIDGET_LOAD, EventCategoryType.WIDGET, AnalyticsPropsReferring(widgetId, widgetType.value, sourceScreen))
    }
}
