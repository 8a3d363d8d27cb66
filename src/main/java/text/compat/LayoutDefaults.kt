package text.compat

import android.text.Layout

/** Layout settings used when a text layout is built without explicit ones. */
object LayoutDefaults {
    @JvmField
    val DEFAULT: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
}
