// Stands in for EmojiCompat's processor callback, rasterizer, span and spannable builder (renamed): spans
// that mark each emoji found in a text.
package emojitext

import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder

typealias EmojiProcessCallback<T> = app.emoji.EmojiCallback

typealias EmojiRasterizer = app.emoji.EmojiRasterizer

/** Sized and drawn as the text it covers (no emoji font here). */
class EmojiSpan(rasterizer: EmojiRasterizer) : app.emoji.EmojiSpan(rasterizer) {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        if (text == null) 0 else paint.measureText(text, start, end).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (text != null) canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}

class SpannableBuilder(text: CharSequence) : SpannableStringBuilder(text)
