package com.ixsafen.blazesdk.style.players.videos

import android.graphics.Color

/** The heading above a video: which text it shows and how. */
data class BlazeVideosPlayerHeadingTextStyle(
    var contentSource: BlazeContentSource = BlazeContentSource.TITLE,
    var textSize: Float = 16f,
    var textColor: Int = Color.WHITE,
    var fontResId: Int? = null,
    var isVisible: Boolean = true,
    var maxLines: Int = 2,
) {
    /** Where the heading's text comes from. */
    enum class BlazeContentSource { TITLE }
}
