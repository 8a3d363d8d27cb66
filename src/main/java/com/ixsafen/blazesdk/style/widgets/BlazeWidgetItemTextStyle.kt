package com.ixsafen.blazesdk.style.widgets

import android.graphics.Color
import android.view.Gravity
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** Text of a widget item element: font, size, spacing, colour, line height, lines and gravity. */
data class BlazeWidgetItemTextStyle(
    var fontResId: Int? = null,
    var textSize: Float = 12.0f,
    var letterSpacing: Float = 0.0f,
    var textColor: Int = Color.WHITE,
    var lineHeight: BlazeDp? = null,
    var maxLines: Int = 1,
    var gravity: Int = Gravity.START,
)
