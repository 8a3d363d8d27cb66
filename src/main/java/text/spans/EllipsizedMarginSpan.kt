/*
 * A leading-margin span that reserves no margin width but shifts the canvas sideways while drawing
 * the last line of a layout, and only when that line is ellipsized. The shift is the line's start
 * padding plus its ellipsis start padding. A null layout or paint, any other line, or a zero total
 * leaves the canvas untouched.
 */
package text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import text.compat.LayoutDefaults
import text.layout.LayoutPaddings

class EllipsizedMarginSpan : LeadingMarginSpan {
	@Override
	override fun drawLeadingMargin(canvas: Canvas?, paint: Paint?, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
		var layout: Layout? = layout
		if (layout == null) {
			return
		}
		if (paint == null) {
			return
		}
		val l = layout.getLineForOffset(start)
		// Only the layout's final line can be ellipsized here, so every earlier line returns at
		// once.
		if (l != layout.lineCount - 1) {
			return
		}
		val defaults = LayoutDefaults.DEFAULT
		val ellipsisCount: Int = layout.getEllipsisCount(l)
		layout = if (ellipsisCount > 0) layout else null
		if (layout == null) {
			return
		}
		val lineStart = LayoutPaddings.lineStartPadding(layout, l, paint)
		val ellipsisStart = LayoutPaddings.ellipsisStartPadding(layout, l, paint)
		val margin = lineStart + ellipsisStart
		if (margin == 0f) {
			return
		}
		canvas!!.translate(margin, 0.0f)
	}

	@Override
	override fun getLeadingMargin(first: Boolean): Int {
		return 0
	}
}
