package typefaceutils

import android.content.res.Resources
import android.graphics.Typeface
import android.widget.TextView

/**
 * Sets the font resource [fontResId] as this view's typeface; a missing id or a font that can't be
 * loaded sets [defaultTypeface] instead, or keeps the current typeface when that is null.
 */
fun TextView.setTypefaceFromResource(fontResId: Int?, defaultTypeface: Typeface? = null) {
    val font = fontResId?.let {
        try {
            resources.getFont(it)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
    (font ?: defaultTypeface)?.let { typeface = it }
}
