/*
 * Checks TextAccessibilityDelegate, which exposes clickable spans in a TextView as virtual
 * accessibility nodes. textView builds "Tap here now" with the link span over "here" and, when
 * asked, tags the view with a SpanStore holding that span. The delegate finds spans only through
 * that tag, so without it there is no node provider, no virtual view under a point and no action.
 * The cases cover the node list, clicks, node contents, keyboard focus and the view without a
 * store.
 */
package app.text.accessibility

import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import com.facebook.react.R
import k1.g_2
import oa.d_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessibilityTest {
    private var clicks = 0
    /**
     * Counts clicks so a test can tell that the span's onClick ran.
     */
    private val link = object : d_2() {
        override fun onClick(widget: View) {
            clicks++
        }
    }

    private fun textView(withStore: Boolean): TextView {
        val text = SpannableString("Tap here now")
        // SPAN_EXCLUSIVE_EXCLUSIVE covers indices 4 up to but not including 8, the word "here".
        text.setSpan(link, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val view = TextView(RuntimeEnvironment.getApplication())
        view.text = text
        // The store is set under the accessibility_span_store id, holding the span and the view's
        // spanned text.
        if (withStore) view.setTag(R.id.accessibility_span_store, SpanStore(arrayOf(link), view.text as Spanned))
        return view
    }

    @Test
    fun clickActionOnLinkNodeRunsTheSpan() {
        val delegate = TextAccessibilityDelegate(textView(true), false, 0)
        val ids = ArrayList<Int>()
        delegate.getVisibleVirtualViews(ids)
        // The single span is exposed as virtual view 0.
        assertEquals(listOf(0), ids)
        assertNotNull(delegate.getAccessibilityNodeProvider(delegate.hostView))
        // Action 64 is refused, while 16, the click action, runs the span once.
        assertFalse(delegate.onPerformActionForVirtualView(0, 64, null))
        assertTrue(delegate.onPerformActionForVirtualView(0, 16, null))
        assertEquals(1, clicks)
    }

    @Test
    fun linkNodeGetsTextRoleAndClickAction() {
        val delegate = TextAccessibilityDelegate(textView(true), false, 0)
        val node = g_2(AccessibilityNodeInfo.obtain())
        delegate.onPopulateNodeForVirtualView(0, node)
        // The node takes its description from the spanned text and reports itself as a Button.
        assertEquals("here", node.info.contentDescription)
        assertEquals("android.widget.Button", node.info.className)
        assertTrue(node.info.actionList.any { it.id == 16 })
        // An unknown id gets an empty placeholder node.
        val unknown = g_2(AccessibilityNodeInfo.obtain())
        delegate.onPopulateNodeForVirtualView(5, unknown)
        // Id 5 has no span, yet its node is filled with an empty description and no error.
        assertEquals("", unknown.info.contentDescription)
    }

    @Test
    fun keyboardFocusMarksTheSpan() {
        val view = textView(true)
        TextAccessibilityDelegate(view, false, 0).onVirtualViewKeyboardFocusChanged(0, true)
        assertTrue(link.b)
        assertEquals(view.highlightColor, link.c)
    }

    @Test
    fun withoutStoreNothingIsExposed() {
        val delegate = TextAccessibilityDelegate(textView(false), false, 0)
        assertNull(delegate.getAccessibilityNodeProvider(delegate.hostView))
        // Int.MIN_VALUE is returned when no virtual view lies under the point.
        assertEquals(Int.MIN_VALUE, delegate.getVirtualViewAt(10f, 10f))
        assertFalse(delegate.onPerformActionForVirtualView(0, 16, null))
    }
}
