package com.ixsafen.blazesdk.style.shared.models

/** Insets on the four sides, start/end following the layout direction. */
data class BlazeInsets(
    var start: BlazeDp = BlazeDp(0),
    var top: BlazeDp = BlazeDp(0),
    var end: BlazeDp = BlazeDp(0),
    var bottom: BlazeDp = BlazeDp(0),
)
