package com.ixsafen.blazesdk.style.players.moments

import android.graphics.Color
import com.ixsafen.blazesdk.style.players.IPlayerItemTextStyle

/** Body text of a moment. */
class BlazeMomentsPlayerBodyTextStyle(
    override var textSize: Float = 14f,
    override var textColor: Int = Color.WHITE,
    override var fontResId: Int? = null,
    override var isVisible: Boolean = true,
    var contentSource: BlazeContentSource = BlazeContentSource.DESCRIPTION,
) : IPlayerItemTextStyle {
    /** Which field of the moment the body shows. */
    enum class BlazeContentSource { TITLE, SUBTITLE, DESCRIPTION }
}
