/*
 * Re-measures and re-lays out a MeasuringLayout after being posted. Mode 0 measures at the current
 * exact width with unbounded height, lays out at the resulting height, and on a height change
 * reports it in dp to React and turns off nested scrolling across the tree. Any other mode re-runs
 * measure and layout at the current bounds.
 */
package app.widget2

import android.view.View.MeasureSpec
import app.widget.events.MeasuredSizeEvent
import com.facebook.react.uimanager.UIManagerHelper

class LayoutRunnable(
  val view: MeasuringLayout,
  val mode: Int
) : Runnable {
  override fun run() {
    when (mode) {
      0 -> {
        view.measure(
          MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        view.layout(
          view.left,
          view.top,
          view.left + view.measuredWidth,
          view.top + view.measuredHeight
        )
        // Events are sent only when the height differs from the last one sent. For example, with
        // density 2.75, 550 px gives 200 dp, and 551 px also gives 200 because toInt truncates.
        if (view.lastMeasuredHeight != view.measuredHeight) {
          view.lastMeasuredHeight = view.measuredHeight
          val measuredHeight: Int = view.measuredHeight
          val heightDp = (measuredHeight / view.context.resources.displayMetrics.density).toInt()
          // This cast throws for any MeasuringLayout that is not a BaseBlazeWidgetView.
          val baseView = view as BaseBlazeWidgetView
          baseView.dispatchEvent(
            MeasuredSizeEvent(
              surfaceId = UIManagerHelper.getSurfaceId(baseView.context),
              viewId = baseView.id,
              heightDp = heightDp,
              duration = 0
            )
          )
          // This runs on each height change, so children added since the previous change are
          // covered too.
          MeasuringLayout.disableNestedScrollingRecursively(view)
        }
      }

      else -> {
        // Exact current width and height force the children through a fresh measure and layout
        // without changing this view's size.
        view.measure(
          MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(view.height, MeasureSpec.EXACTLY)
        )
        view.layout(
          view.left,
          view.top,
          view.right,
          view.bottom
        )
      }
    }
  }
}
