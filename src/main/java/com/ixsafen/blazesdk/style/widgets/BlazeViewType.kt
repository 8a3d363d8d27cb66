package com.ixsafen.blazesdk.style.widgets

/** How a widget lays its items out: a wrapping grid or a single scrolling row. */
enum class BlazeViewType {
    GRID_VIEW,
    ROW_VIEW,
}
