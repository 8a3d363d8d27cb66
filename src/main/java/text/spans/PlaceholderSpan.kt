/*
 * A replacement span that draws nothing and reserves an empty box. getSize records the paint's
 * font metrics, derives width and height from the text size, and stretches the line metrics so the
 * line is at least as tall as the box. getHeight works only after getSize has run.
 */
package text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import kotlin.math.ceil

class PlaceholderSpan : ReplacementSpan {
	@JvmField
	var width: Int

	@JvmField
	var height: Int

	/**
	 * Assigned only in getSize, so reading it before layout throws.
	 */
	lateinit var fontMetrics: FontMetricsInt

	@JvmField
	var laidOut: Boolean = false

	@Override
	override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
	}

	@Override
	override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fmi: FontMetricsInt?): Int {
		// Set before the metrics are adjusted, because getHeight below throws unless laidOut is
		// true.
		laidOut = true
		val textSize = paint.textSize
		fontMetrics = paint.fontMetricsInt
		// Metrics whose descent is not below their ascent are rejected. For example, ascent -10
		// with descent 3 passes.
		if (fontMetrics.descent <= fontMetrics.ascent) {
			throw IllegalArgumentException("Invalid fontMetrics: line height can not be negative.")
		}
		var scaledWidth: Float
		var scaledHeight: Float
		scaledWidth = textSize * 0.0f
		scaledHeight = textSize * 0.0f
		this.width = ceil(scaledWidth).toInt()
		this.height = ceil(scaledHeight).toInt()
		if (fmi != null) {
			fmi.ascent = fontMetrics.ascent
			fmi.descent = fontMetrics.descent
			fmi.leading = fontMetrics.leading
			// Moves the ascent up to at least the box height, so a height of 20 turns an ascent of
			// -15 into -20.
			if (fmi.ascent > -getHeight()) {
				fmi.ascent = -getHeight()
			}
			// top and bottom are widened so they still enclose the adjusted ascent and descent.
			fmi.top = Math.min(fontMetrics.top, fmi.ascent)
			fmi.bottom = Math.max(fontMetrics.bottom, fmi.descent)
		}
		if (!laidOut) {
			throw IllegalStateException("PlaceholderSpan is not laid out yet.")
		}
		return width
	}

	fun getHeight(): Int {
		if (!laidOut) {
			throw IllegalStateException("PlaceholderSpan is not laid out yet.")
		}
		return this.height
	}

	/**
	 * Starts as a 0 by 0 box until getSize measures it.
	 */
	constructor() {
		this.height = 0
		this.width = height
	}
}
