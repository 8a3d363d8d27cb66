/*
 * Turns each range recorded in a SpanStore into an accessibility virtual view over a TextView or
 * PreparedLayoutTextView host. The store is read once from the host's tag at construction. When it
 * is absent, the node provider is null and the span overrides report no hit, no views, a
 * placeholder node or false. Text and Layout are re-read from the host on every call, so hit
 * testing and bounds follow the current layout. Clicks and keyboard focus go from a virtual id to
 * the store's offsets and then to the first ClickableSpan in that range, while hit testing runs
 * the other way, from a point to a span to its stored id.
 */
package app.text.accessibility

import android.graphics.Rect
import android.os.Bundle
import android.text.Layout
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.facebook.react.R
import com.facebook.react.uimanager.ReactAccessibilityDelegate
import com.facebook.react.views.text.PreparedLayoutTextView
import k1.g_2
import k1.i_2
import oa.d_2

/**
 * Exposes the clickable spans of a text view as accessibility virtual views, which can be
 * traversed with accessibility services and receive click and keyboard focus events.
 */

class TextAccessibilityDelegate(view: View, useGroupDelegate: Boolean, importantForAccessibility: Int) :
  ReactAccessibilityDelegate(view, useGroupDelegate, importantForAccessibility) {
  companion object {
    const val DEFAULT_VIRTUAL_ID = 0
  }

  /**
   * Read once when the delegate is built, so a tag set on the host afterwards is not seen by this
   * instance.
   */
  val spanStore: SpanStore? = hostView.getTag(R.id.accessibility_span_store) as SpanStore?

  val spannedText: Spanned?
    get() {
      // Yields null when the host is neither view type or its text carries no spans, which makes
      // every span lookup below return null.
      val hostView = hostView
      if (hostView is PreparedLayoutTextView) {
        val preparedLayout = hostView.preparedLayout
        val text = preparedLayout?.a?.text
        return text as? Spanned
      } else if (hostView is TextView) {
        val text = hostView.text
        if (text is Spanned) {
          return text
        }
      }
      return null
    }

  val layout: Layout?
    get() {
      // May be null before the host has been laid out; callers treat that as no hit or as
      // whole-view bounds.
      val hostView = hostView
      if (hostView is PreparedLayoutTextView) {
        val preparedLayout = hostView.preparedLayout
        return preparedLayout?.a
      } else if (hostView is TextView) {
        return hostView.layout
      }
      return null
    }

  /**
   * Returns the first ClickableSpan overlapping start..end, in the order getSpans reports them, or
   * null when there is no Spanned text or no such span; the Any? result makes callers cast.
   */
  fun getClickableSpan(start: Int, end: Int): Any? {
    val spanned = spannedText ?: return null
    val results: Array<ClickableSpan> = spanned.getSpans(start, end, ClickableSpan::class.java)
    if (results.isEmpty()) {
      return null
    }
    return results[0]
  }

  override fun getAccessibilityNodeProvider(host: View): i_2? {
    return if (spanStore != null) superGetAccessibilityNodeProvider(host) else null
  }

  override fun getVirtualViewAt(x: Float, y: Float): Int {
    // Int.MIN_VALUE is the no-hit value for every miss in this method: missing or empty store,
    // other host type, null layout or unmatched span.
    val store = spanStore ?: return Int.MIN_VALUE
    val spans = store.spans
    var hitVirtualViewId = Int.MIN_VALUE

    if (spans.size != 0 && (hostView is TextView || hostView is PreparedLayoutTextView)) {
      // Shifts the touch point into layout coordinates; x = 50 with paddingLeft 10 and scrollX 0
      // gives 40.
      val modifiedX = x - hostView.paddingLeft + hostView.scrollX
      val modifiedY = y - hostView.paddingTop + hostView.scrollY
      val layout = layout ?: return Int.MIN_VALUE

      // Maps the point to a line, then to the nearest character offset on that line, and takes the
      // first ClickableSpan at that single offset.
      val line = layout.getLineForVertical(modifiedY.toInt())
      val offset = layout.getOffsetForHorizontal(line, modifiedX)
      val clickableSpan = getClickableSpan(offset, offset) as? ClickableSpan

      if (clickableSpan != null) {
        val spanned = spannedText ?: return Int.MIN_VALUE
        val start = spanned.getSpanStart(clickableSpan)
        val end = spanned.getSpanEnd(clickableSpan)
        // The span must match a stored entry on both start and end; a ClickableSpan over 3..9
        // against a stored 3..8 gives no hit.
        val information = spans.find { it.start == start && it.end == end }

        // only return virtual view id if found span matches a11y span
        if (information != null) {
          hitVirtualViewId = information.virtualId
        } else {
          hitVirtualViewId = Int.MIN_VALUE
        }
      }
    }

    return hitVirtualViewId
  }

  override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
    val store = spanStore ?: return
    // Reports ids 0 to size − 1 in store order; a store with three spans adds 0, 1 and 2.
    for (i in store.spans.indices) {
      virtualViewIds.add(i)
    }
  }

  /**
   * Exposes the text of a [PreparedLayoutTextView] on its accessibility node.
   */
  override fun onInitializeAccessibilityNodeInfo(host: View, node: g_2) {
    super.onInitializeAccessibilityNodeInfo(host, node)
    if (host is PreparedLayoutTextView) {
      node.t(host.text)
    }
  }

  override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: g_2) {
    val store = spanStore
    // Unknown ids, or a missing store, give null here and so the placeholder below.
    val information = store?.getPropsById(virtualViewId)

    // all the following steps are necessary to find the correct bounding box of the element
    if (information == null) {
      // Unknown ids get the same empty string and 1×1 rectangle at the origin as spans whose
      // bounds cannot be found.
      node.p("")
      node.j(Rect(0, 0, 1, 1))
    } else {
      // layout may not be set yet
      val currentLayout = layout
      // Whole-view bounds are used when the host is not a text view or has no layout yet.
      val defaultRect = Rect(0, 0, hostView.width, hostView.height)
      val rect: Rect? = if (hostView !is TextView && hostView !is PreparedLayoutTextView) {
        defaultRect
      } else if (currentLayout == null) {
        defaultRect
      } else {
        val startOffset = information.start
        val endOffset = information.end
        val lineForOffset = currentLayout.getLineForOffset(startOffset)
        val lineEnd = currentLayout.getLineEnd(lineForOffset)
        val lineForEndOffset = currentLayout.getLineForOffset(endOffset)
        val lineEndForEndOffset = currentLayout.getLineEnd(lineForEndOffset)

        // A start or end offset past the end of its line gives null and so the placeholder node;
        // for example, an offset beyond the laid-out text is placed on the last line, whose end is
        // smaller.
        if (startOffset > lineEnd || endOffset > lineEndForEndOffset) {
          null
        } else {
          val box = Rect()

          // left boundary
          val primaryLocationLeft =
            currentLayout.getPrimaryHorizontal(startOffset).toDouble()

          // marginBottom is true when the span starts and ends on different lines.
          val marginBottom: Boolean = lineForOffset != lineForEndOffset
          currentLayout.getLineBounds(lineForOffset, box)
          // getLineBounds works in layout coordinates, so the top and bottom edges are moved by
          // scrollY plus paddingTop.
          val offset = hostView.scrollY + hostView.paddingTop
          box.top += offset
          box.bottom += offset
          // Left edge example: a start offset at x = 30 with paddingLeft 8, scrollX 0 and line
          // left 0 gives 38.
          box.left = (primaryLocationLeft + hostView.paddingLeft - hostView.scrollX + box.left).toInt()

          // a span covering several lines keeps the bounds of its first line
          if (marginBottom) {
            // The right edge stays at the getLineBounds right, with no padding or scroll applied.
            Rect(box.left, box.top, box.right, box.bottom)
          } else {
            // right boundary
            val primaryLocationRight =
              currentLayout.getPrimaryHorizontal(endOffset).toDouble()
            // A single-line span ends at the end offset's x; 90 with paddingLeft 8 and scrollX 0
            // gives a right edge of 98.
            val rightShift = (primaryLocationRight + hostView.paddingLeft - hostView.scrollX).toInt()
            box.right = rightShift
            Rect(box.left, box.top, box.right, box.bottom)
          }
        }
      }

      if (rect == null) {
        node.p("")
        node.j(Rect(0, 0, 1, 1))
      } else {
        // Only spans with computed bounds get the stored text, the rich-text string resource and
        // the BUTTON role value.
        node.p(information.text)
        node.a(16)
        node.j(rect)

        node.r(hostView.resources.getString(R.string.accessibility_rich_text))
        node.l(
          ReactAccessibilityDelegate.AccessibilityRole.getValue(
            ReactAccessibilityDelegate.AccessibilityRole.BUTTON
          )
        )
      }
    }
  }

  override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
    val store = spanStore ?: return false
    val props = store.getPropsById(virtualViewId) ?: return false
    // No store, an unknown id or no ClickableSpan over the stored range each return false before
    // the action is checked.
    val clickableSpan = getClickableSpan(props.start, props.end) as? ClickableSpan ?: return false

    // 16 is the accessibility click action
    if (16 == action) {
      // if click action is received and there is a clickable link under the element currently
      // traversed invoke the click handler
      clickableSpan.onClick(hostView)
      return true
    }

    // Every action other than 16 is left unhandled.
    return false
  }

  override fun onVirtualViewKeyboardFocusChanged(virtualViewId: Int, hasKeyboardFocus: Boolean) {
    val store = spanStore ?: return
    val props = store.getPropsById(virtualViewId) ?: return
    // Unlike the click path, the span is not cast here, so the d_2 check below can inspect it.
    val clickableSpan = getClickableSpan(props.start, props.end) ?: return

    // A d_2 span on a TextView host takes the first branch. Otherwise a PreparedLayoutTextView
    // host gets the stored range when it gains focus and a call with no arguments when it loses
    // focus, and other hosts are left unchanged.
    if (clickableSpan is d_2 && hostView is TextView) {
      // store the focus state and highlight color on the span and ensure repaint on change
      clickableSpan.b = hasKeyboardFocus
      val highlightColor = (hostView as TextView).highlightColor
      clickableSpan.c = highlightColor
      hostView.invalidate()
    } else if (hostView is PreparedLayoutTextView) {
      if (hasKeyboardFocus) {
        (hostView as PreparedLayoutTextView).c(props.start, props.end)
      } else {
        (hostView as PreparedLayoutTextView).a()
      }
    }
  }
}
