package slidemodels

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes

/** One onboarding slide: its background and the styled header and description texts. */
data class SlideItem(
    @DrawableRes val backgroundResId: Int,
    val headerStyle: TextStyle,
    val descriptionStyle: TextStyle,
) {
    /** [textSize] is in sp. */
    data class TextStyle(
        val text: String,
        val textSize: Float,
        @ColorRes val textColorResId: Int,
        @FontRes val fontResId: Int? = null,
    )
}
