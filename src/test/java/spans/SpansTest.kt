/*
 * Checks three text spans. ExpandLinkSpan passes its text to the view's onSpanClicked handler and
 * draws without an underline. PlaceholderSpan takes no width but copies the paint's ascent and
 * descent into the font metrics, and has no height until it is measured. EllipsizedMarginSpan has
 * a zero leading margin and returns early when the layout or paint is null.
 */
package spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import org.robolectric.RuntimeEnvironment
import com.ixsafen.blazesdk.custom_views.BlazeExpandableAndScrollableTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import text.spans.EllipsizedMarginSpan
import text.spans.PlaceholderSpan

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpansTest {
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun expandLinkClickReportsItsTextToTheView() {
        val view = BlazeExpandableAndScrollableTextView(context)
        val clicked = mutableListOf<String>()
        val span = ExpandLinkSpan(view, "https://example.test/a")
        span.onClick(view) // no handler yet: nothing happens
        view.onSpanClicked = { clicked += it }
        // The handler receives the span's own text.
        span.onClick(view)
        assertEquals(listOf("https://example.test/a"), clicked)
        val paint = TextPaint().apply { isUnderlineText = true }
        // updateDrawState turns off the underline that was set on the paint.
        span.updateDrawState(paint)
        assertFalse(paint.isUnderlineText)
    }

    @Test
    fun placeholderTakesNoRoomButKeepsTheLineHeight() {
        val span = PlaceholderSpan()
        // Asking for the height before getSize throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { span.getHeight() }
        val paint = Paint().apply { textSize = 40f }
        val fm = Paint.FontMetricsInt()
        // A width of 0 means the placeholder takes no room on the line.
        assertEquals(0, span.getSize(paint, "x", 0, 1, fm))
        assertEquals(0, span.getHeight())
        // The paint's ascent and descent are copied into fm, so the line keeps its height.
        assertEquals(paint.fontMetricsInt.ascent, fm.ascent)
        assertEquals(paint.fontMetricsInt.descent, fm.descent)
    }

    @Test
    fun ellipsizedMarginLeavesOtherLinesAndNullsAlone() {
        val span = EllipsizedMarginSpan()
        assertEquals(0, span.getLeadingMargin(true))
        val text = SpannableString("one two three four five six seven eight nine ten")
        val paint = TextPaint().apply { textSize = 20f }
        // A width of 100 px at text size 20, with at most 2 lines, makes the text wrap and be cut
        // off with an ellipsis at the end.
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, 100)
            .setMaxLines(2).setEllipsize(TextUtils.TruncateAt.END).build()
        val canvas = Canvas()
        // no layout / no paint: returns before touching the canvas (a null canvas would throw otherwise)
        span.drawLeadingMargin(null, paint, 0, 1, 0, 0, 0, text, 0, 1, true, null)
        span.drawLeadingMargin(null, null, 0, 1, 0, 0, 0, text, 0, 1, true, layout)
        // first line is not the last one
        span.drawLeadingMargin(null, paint, 0, 1, 0, 0, 0, text, 0, 1, true, layout as Layout)
        // This call starts at the second line, the last one shown, and uses a real canvas. The
        // test only checks that it finishes.
        span.drawLeadingMargin(canvas, paint, 0, 1, 0, 0, 0, text, layout.getLineStart(1), text.length, false, layout)
    }
}
