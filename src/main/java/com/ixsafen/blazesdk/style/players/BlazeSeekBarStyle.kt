package com.ixsafen.blazesdk.style.players

import android.graphics.Color
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** The player's seek bar: track, progress and thumb. */
data class BlazeSeekBarStyle(
    var isVisible: Boolean = true,
    var backgroundColor: Int = Color.GRAY,
    var progressColor: Int = Color.WHITE,
    var height: BlazeDp = BlazeDp(4),
    var cornerRadius: BlazeDp = BlazeDp(2),
    var thumbColor: Int = Color.WHITE,
    var thumbImageResId: Int? = null,
    var thumbSize: BlazeDp = BlazeDp(12),
    var isThumbVisible: Boolean = true,
    var bottomMargin: BlazeDp = BlazeDp(0),
)
