package initializers

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.GridSpacingDecoration
import com.ixsafen.blazesdk.features.videos.widgets.base.BlazeBaseVideosWidget

/**
 * Builds a videos grid's layout manager and spacing from the widget layout, so both use the same
 * column count.
 */
object WidgetLazyInitializer {
    fun getGridSpacingDecoration(widget: BlazeBaseVideosWidget): GridSpacingDecoration = GridSpacingDecoration(widget.widgetLayout)

    fun getGridLayoutManager(context: Context, widget: BlazeBaseVideosWidget): GridLayoutManager =
        GridLayoutManager(context, widget.widgetLayout.updatedColumns)
}
