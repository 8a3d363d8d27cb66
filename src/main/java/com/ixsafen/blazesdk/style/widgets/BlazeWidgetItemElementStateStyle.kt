package com.ixsafen.blazesdk.style.widgets

import android.graphics.Color
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/**
 * Box look shared by a widget item's badge, duration and status indicator in one read/live state:
 * background colour or image, border, and corners as a fixed radius or as a ratio of the shorter
 * side (the ratio wins when set).
 */
open class BlazeWidgetItemElementStateStyle(
    var backgroundColor: Int = Color.TRANSPARENT,
    var backgroundImageResId: Int? = null,
    var backgroundImageUrl: String? = null,
    var borderColor: Int = Color.TRANSPARENT,
    var borderWidth: BlazeDp = BlazeDp(0),
    var cornerRadius: BlazeDp = BlazeDp(0),
    var cornerRadiusRatio: Float? = null,
)
