/*
 * Splits the configured gaps between neighbouring grid cells, giving each item half a gap on every
 * inner side, so two neighbours make one full gap. Column and row come from the adapter position;
 * outer edges keep their incoming values, and errors go to the SDK catcher.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.isRtl
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import kotlin.math.ceil

class GridSpacingDecoration(private val widgetLayout: BlazeWidgetLayout) : BlazeItemDecoration(widgetLayout) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        try {
            // Position 7 in 3 columns gives column 1 and row 2.
            val column = parent.getChildAdapterPosition(view) % widgetLayout.updatedColumns
            val row = parent.getChildAdapterPosition(view) / widgetLayout.updatedColumns

            // Under right-to-left, column 0 is the right edge, so the sides swap.
            if (parent.isRtl()) {
                outRect.right = if (column == 0) {
                    outRect.right
                } else {
                    widgetLayout.horizontalItemsSpacing.toPx / 2
                }

                outRect.left = if (column == widgetLayout.updatedColumns - 1) {
                    outRect.left
                } else {
                    widgetLayout.horizontalItemsSpacing.toPx / 2
                }
            } else {
                // With 16 px spacing and 3 columns, column 0 gets right 8, column 1 gets 8 on both
                // sides, and column 2 gets left 8.
                outRect.left = if (column == 0) {
                    outRect.left
                } else {
                    widgetLayout.horizontalItemsSpacing.toPx / 2
                }
                outRect.right = if (column == widgetLayout.updatedColumns - 1) {
                    outRect.right
                } else {
                    widgetLayout.horizontalItemsSpacing.toPx / 2
                }
            }

            // Row 0 is tested first, so a single-row grid gets only a bottom half-gap and never
            // the last-row top.
            when (row) {
                0 -> {
                    outRect.bottom = widgetLayout.verticalItemsSpacing.toPx / 2
                }
                // Index of the last row
                parent.adapter?.let {
                    // With 7 items in 3 columns, ceil(7/3) gives 3 rows, so the last index is 2.
                    ceil(it.itemCount.toDouble() / widgetLayout.updatedColumns).toInt() - 1
                } ?: 0 -> {
                    outRect.top = widgetLayout.verticalItemsSpacing.toPx / 2
                }
                else -> {
                    outRect.top = widgetLayout.verticalItemsSpacing.toPx / 2
                    outRect.bottom = widgetLayout.verticalItemsSpacing.toPx / 2
                }
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
