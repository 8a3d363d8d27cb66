package com.ixsafen.blazesdk.style.players.moments

import android.graphics.Color
import com.ixsafen.blazesdk.style.players.IPlayerItemTextStyle

/** Heading text of a moment. */
class BlazeMomentsPlayerHeadingTextStyle(
    override var textSize: Float = 16f,
    override var textColor: Int = Color.WHITE,
    override var fontResId: Int? = null,
    override var isVisible: Boolean = true,
    var contentSource: BlazeContentSource = BlazeContentSource.TITLE,
) : IPlayerItemTextStyle {
    /** Which field of the moment the heading shows. */
    enum class BlazeContentSource { TITLE, SUBTITLE }
}
