/*
 * Lays out moments widget items in one horizontally scrolling line. It gives the base widget a
 * horizontal LinearLayoutManager and an edge spacing decoration, each built lazily once and then
 * returned on every later call.
 */
package com.ixsafen.blazesdk.features.moments.widgets.row

import app.decoration.EdgeSpacingDecoration

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.moments.widgets.base.BlazeBaseMomentsWidget

import kotlin.jvm.JvmOverloads

class BlazeMomentsWidgetRowView @Keep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BlazeBaseMomentsWidget(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The analytics WidgetType value that marks this widget as a row.
     */
    override val widgetType: WidgetType = WidgetType.ROW

    /**
     * The gaps between items come from the widget layout's horizontal spacing.
     */
    private val itemDecorator by lazy {
        EdgeSpacingDecoration(widgetLayout)
    }

    private val horizontalLayoutManager by lazy {
        // With reverseLayout false the first item sits at the start edge. Unlike the decoration,
        // this manager does not read widgetLayout.
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getItemDecoration(): EdgeSpacingDecoration = itemDecorator

    override fun getWidgetLayoutManager(): LinearLayoutManager =
        horizontalLayoutManager
}
