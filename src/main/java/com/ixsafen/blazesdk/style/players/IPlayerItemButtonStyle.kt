package com.ixsafen.blazesdk.style.players

import android.widget.ImageView
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** Look of one player button: size, tint, visibility (also during ads), scaling and custom art. */
interface IPlayerItemButtonStyle {
    var width: BlazeDp
    var height: BlazeDp
    var color: Int
    var isVisible: Boolean
    var scaleType: ImageView.ScaleType
    var isVisibleForAds: Boolean
    var customImage: BlazePlayerButtonCustomImageStates?
}

/** A plain player button style. */
data class BlazePlayerButtonStyle(
    override var width: BlazeDp = BlazeDp(24),
    override var height: BlazeDp = BlazeDp(24),
    override var color: Int = android.graphics.Color.WHITE,
    override var isVisible: Boolean = true,
    override var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    override var isVisibleForAds: Boolean = true,
    override var customImage: BlazePlayerButtonCustomImageStates? = null,
) : IPlayerItemButtonStyle

/** Drawables a button shows unselected and, when it toggles, selected. */
data class BlazePlayerButtonCustomImageStates(
    val unselectedImageResId: Int,
    val selectedImageResId: Int?,
)
