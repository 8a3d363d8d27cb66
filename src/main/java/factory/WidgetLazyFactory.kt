package factory

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.GridSpacingDecoration
import com.ixsafen.blazesdk.features.stories.widgets.base.BlazeBaseStoryWidget

/**
 * Lazy builder for a stories grid: given a context it builds the grid layout manager with the
 * widget layout's column count, otherwise the matching grid spacing decoration.
 */
class WidgetLazyFactory<T>(private val context: Context?, private val widget: BlazeBaseStoryWidget) : () -> T {
    constructor(widget: BlazeBaseStoryWidget) : this(null, widget)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T =
        (if (context != null) GridLayoutManager(context, widget.widgetLayout.updatedColumns) else GridSpacingDecoration(widget.widgetLayout)) as T
}
