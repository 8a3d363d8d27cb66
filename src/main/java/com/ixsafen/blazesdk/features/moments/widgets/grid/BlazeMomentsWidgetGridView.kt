package com.ixsafen.blazesdk.features.moments.widgets.grid

import app.decoration.GridSpacingDecoration

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager

import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.moments.widgets.base.BlazeBaseMomentsWidget

import kotlin.jvm.JvmOverloads

class BlazeMomentsWidgetGridView @Keep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BlazeBaseMomentsWidget(context, attrs, defStyleAttr, defStyleRes) {

    override val widgetType: WidgetType = WidgetType.GRID

    /**
     * spanCount must stay equal to the 3 columns of tiling. Otherwise spacing is worked out for a
     * different column count than the one laid out.
     */
    private val itemDecorator by lazy {
        GridSpacingDecoration(
            spanCount = 3,
            spacing = resources.getDimensionPixelSize(R.dimen.blaze_content_grid_spacing),
            includeEdge = false,
        )
    }

    /**
     * Lazy, so every getWidgetLayoutManager call gets the same instance.
     */
    private val tiling by lazy {
        GridLayoutManager(context, 3)
    }

    override fun getItemDecoration(): GridSpacingDecoration =
        itemDecorator

    override fun getWidgetLayoutManager(): GridLayoutManager =
        tiling
}
