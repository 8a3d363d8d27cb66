/*
 * A FrameLayout base that responds to every layout request by posting a LayoutRunnable.
 * embeddedInScrollView selects the content-height mode with size events, or otherwise a re-layout
 * at the current size. The two runnables are created once and reused.
 */
package app.widget2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
abstract class MeasuringLayout constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
) : FrameLayout(
  context,
  attrs,
  defStyleAttr
) {

  private val measureHeightTask = LayoutRunnable(this, 0)
  private val fullLayoutTask = LayoutRunnable(this, 1)

  /**
   * LayoutRunnable writes this field. Starting at 0 means the first nonzero measured height always
   * produces an event.
   */
  var lastMeasuredHeight: Int = 0
  var embeddedInScrollView: Boolean = false

  final override fun requestLayout() {
    // The normal request runs first, and the posted task then performs the manual measure and
    // layout pass.
    super.requestLayout()
    if (embeddedInScrollView) {
      post(measureHeightTask)
    } else {
      post(fullLayoutTask)
    }
  }

  companion object {
    @JvmStatic
    fun disableNestedScrollingRecursively(view: View) {
      view.isNestedScrollingEnabled = false
      if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
          disableNestedScrollingRecursively(view.getChildAt(i))
        }
      }
    }
  }
}
