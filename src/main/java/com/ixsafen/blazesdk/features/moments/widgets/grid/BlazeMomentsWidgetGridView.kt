/*
 * Lays out moments widget items in a grid. It gives the base widget a GridLayoutManager and a
 * spacing decoration, each built lazily from widgetLayout on first request and then returned on
 * every later call.
 */
package com.ixsafen.blazesdk.features.moments.widgets.grid

import app.decoration.GridSpacingDecoration

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager

import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.moments.widgets.base.BlazeBaseMomentsWidget

import kotlin.jvm.JvmOverloads

class BlazeMomentsWidgetGridView @Keep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BlazeBaseMomentsWidget(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The analytics WidgetType value that marks this widget as a grid.
     */
    override val widgetType: WidgetType = WidgetType.GRID

    /**
     * Spacing and tiling both read the widget layout, so spacing is worked out for the column
     * count that is laid out.
     */
    private val itemDecorator by lazy {
        GridSpacingDecoration(widgetLayout)
    }

    private val tiling by lazy {
        // updatedColumns is read once, on first access, so later changes to it do not alter the
        // column count of this manager.
        GridLayoutManager(context, widgetLayout.updatedColumns)
    }

    override fun getItemDecoration(): GridSpacingDecoration =
        itemDecorator

    override fun getWidgetLayoutManager(): GridLayoutManager =
        tiling
}
