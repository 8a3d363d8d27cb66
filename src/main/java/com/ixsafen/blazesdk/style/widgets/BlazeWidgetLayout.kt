package com.ixsafen.blazesdk.style.widgets

import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** Layout of a Blaze widget: spacing between items and the number of grid columns. */
class BlazeWidgetLayout(
    var horizontalItemsSpacing: BlazeDp = BlazeDp(0),
    var verticalItemsSpacing: BlazeDp = BlazeDp(0),
    var columns: Int = 1,
) {
    /** The column count the grid lays out with, read on every layout pass. */
    val updatedColumns: Int get() = columns
}
