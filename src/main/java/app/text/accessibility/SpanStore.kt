package app.text.accessibility

import android.text.Spanned
import android.text.style.ClickableSpan

/**
 * The clickable spans of a text, in text order, each with its description, range and virtual view
 * id (its position in the list).
 */
class SpanStore(clickable: Array<out ClickableSpan>, text: Spanned) {
    class Link(val text: String, val start: Int, val end: Int, val virtualId: Int)

    val spans: List<Link> =
        clickable.sortedBy { text.getSpanStart(it) }.mapIndexed { i, span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            Link(text.subSequence(start, end).toString(), start, end, i)
        }

    fun getPropsById(virtualId: Int): Link? = spans.firstOrNull { it.virtualId == virtualId }
}
