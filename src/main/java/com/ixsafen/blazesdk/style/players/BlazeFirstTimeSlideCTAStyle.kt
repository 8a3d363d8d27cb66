package com.ixsafen.blazesdk.style.players

import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** The call-to-action button of the first-time slide; both colours are colour resource ids. */
data class BlazeFirstTimeSlideCTAStyle(
    var title: String,
    var cornerRadius: BlazeDp = BlazeDp(8),
    var backgroundColor: Int = R.color.white_1,
    var textColorResId: Int = android.R.color.black,
    var fontResId: Int? = null,
    var textSize: Float = 16.0f,
)
