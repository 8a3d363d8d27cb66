package com.ixsafen.blazesdk.style.shared.models

import android.content.res.Resources
import kotlin.math.roundToInt

/** A size in dp; toPx scales it by the screen density. */
data class BlazeDp(val value: Int) {
    val toPx: Int get() = (value * Resources.getSystem().displayMetrics.density).roundToInt()
}
