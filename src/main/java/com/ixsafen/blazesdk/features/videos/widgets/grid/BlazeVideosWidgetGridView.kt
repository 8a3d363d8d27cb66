package com.ixsafen.blazesdk.features.videos.widgets.grid

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.GridSpacingDecoration
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.videos.widgets.base.BlazeBaseVideosWidget
import initializers.WidgetLazyInitializer
import kotlin.jvm.JvmOverloads

/**
 * A widget that displays a grid of videos.
 *
 * @property widgetType The type of the widget (always [WidgetType.GRID] for this widget).
 * @property gridItemDecoration A lazy-initialized [GridSpacingDecoration] to manage item spacing in the grid.
 * @property gridLayoutManager A lazy-initialized [GridLayoutManager] to manage the RecyclerView's layout.
 */
public class BlazeVideosWidgetGridView @Keep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE,
    defStyleRes: Int = DEFAULT_VALUE,
) : BlazeBaseVideosWidget(context, attrs, defStyleAttr, defStyleRes) {

    override val widgetType = WidgetType.GRID
    /**
     * The decoration and layout manager are built on first access and then kept, so each getter
     * returns the same instance on every call.
     */
    private val gridItemDecoration by lazy { WidgetLazyInitializer.getGridSpacingDecoration(this@BlazeVideosWidgetGridView) }
    private val gridLayoutManager by lazy { WidgetLazyInitializer.getGridLayoutManager(context, this@BlazeVideosWidgetGridView) }

    override fun getItemDecoration(): GridSpacingDecoration {
        return gridItemDecoration
    }

    override fun getWidgetLayoutManager(): GridLayoutManager {
        return gridLayoutManager
    }

    private companion object {
        /**
         * Zero for defStyleAttr and defStyleRes means no default style attribute or style resource
         * is applied.
         */
        const val DEFAULT_VALUE = 0
    }
}
