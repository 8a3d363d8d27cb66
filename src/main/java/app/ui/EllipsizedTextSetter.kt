/*
 * Shows a title, two spaces and a suffix in a TextView, with the suffix in its own color and size,
 * and cuts the title down with "..." so the whole line fits the view's content width. Widths come
 * from the view's own Paint and its current width, so the result depends on running after layout.
 * Before layout the width is zero, and the title is reduced to just "...".
 */
package app.ui

import android.text.BidiFormatter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

internal class EllipsizedTextSetter(view: View, private val textView: TextView, private val text: String, private val suffix: String, private val colorRes: Int, private val textSizeRes: Int) : Runnable {
    override fun run() {
        // ## 텍스트가 잘릴 수 있으므로 화면에 표시 가능한 문자열 길이만큼 자릅니다.
        val paint = textView.paint
        // unicodeWrap may add directional control characters, which then become part of s and are
        // measured and counted like any other character.
        var s = BidiFormatter.getInstance().unicodeWrap(this@EllipsizedTextSetter.text)
        val append = this@EllipsizedTextSetter.suffix
        val floatValue = paint.measureText("$s  $append")
        val value = (textView.width - textView.paddingStart - textView.paddingEnd).toFloat() //TextView 의 가능한 가로폭

        if (floatValue > value) {    // 텍스트의 폭이 사용 가능한 폭보다 크면
            // 계산 후 남은 가로 폭 및 ....의 폭
            var baseWidth = value - paint.measureText("  $append") - paint.measureText("...")
            val charArray = s.toCharArray()
            var newText = ""
            var length = 0f
            for (ch in charArray) {
                val chRange = paint.measureText(ch.toString())
                length += chRange
                if (length > baseWidth) {
                    break
                }
                newText += ch
            }
            s = "$newText..."
        }

        val builder2 = SpannableStringBuilder("$s  $append")
        val color = ContextCompat.getColor(textView.context, colorRes)
        val dimensionPixelSize = textView.resources.getDimensionPixelSize(textSizeRes)
        // The suffix span starts after the title and the two spaces. For a title "Title..." of 8
        // chars it covers 10 to 10 + suffix length.
        val v1 = s.length + 2
        val v2 = append.length
        builder2.setSpan(AbsoluteSizeSpan(dimensionPixelSize), v1, v1 + v2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder2.setSpan(ForegroundColorSpan(color), v1, v1 + v2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder2
    }
}
