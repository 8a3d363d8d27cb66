package com.ixsafen.blazesdk.features.videos.widgets.row

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.EdgeSpacingDecoration
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.videos.widgets.base.BlazeBaseVideosWidget
import kotlin.jvm.JvmOverloads

/**
 * A widget that displays a row of videos.
 *
 * @property widgetType The type of the widget (always [WidgetType.ROW] for this widget).
 * @property rowItemDecoration A lazy-initialized [EdgeSpacingDecoration] to manage item spacing in the row.
 * @property rowLayoutManager A lazy-initialized [LinearLayoutManager] to manage the RecyclerView's layout.
 */
public class BlazeVideosWidgetRowView @Keep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE,
    defStyleRes: Int = DEFAULT_VALUE,
) : BlazeBaseVideosWidget(context, attrs, defStyleAttr, defStyleRes) {

    override val widgetType = WidgetType.ROW
    /**
     * The decoration and layout manager are created on first access and then kept, so each getter
     * returns the same instance on every call.
     */
    private val rowItemDecoration by lazy { EdgeSpacingDecoration(widgetLayout) }
    private val rowLayoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }

    override fun getItemDecoration(): EdgeSpacingDecoration {
        return rowItemDecoration
    }

    override fun getWidgetLayoutManager(): LinearLayoutManager {
        return rowLayoutManager
    }

    private companion object {
        /**
         * Zero for defStyleAttr and defStyleRes means no default style attribute or style resource
         * is applied.
         */
        const val DEFAULT_VALUE = 0
    }
}
