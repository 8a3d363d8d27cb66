package text.layout

import android.graphics.Paint
import android.text.Layout

/** Horizontal room a layout leaves before a line's visible text. */
object LayoutPaddings {
    /** Space between the layout's start edge and the start of [line]. */
    @JvmStatic
    fun lineStartPadding(layout: Layout, line: Int, paint: Paint): Float =
        if (layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT) {
            layout.width - layout.getLineRight(line)
        } else {
            layout.getLineLeft(line)
        }

    /** Width of the text hidden before the ellipsis when [line] is ellipsized at its start, else 0. */
    @JvmStatic
    fun ellipsisStartPadding(layout: Layout, line: Int, paint: Paint): Float {
        val ellipsisStart = layout.getEllipsisStart(line)
        if (layout.getEllipsisCount(line) == 0 || ellipsisStart != 0) return 0f
        val start = layout.getLineStart(line)
        return paint.measureText(layout.text, start, start + layout.getEllipsisCount(line))
    }
}
