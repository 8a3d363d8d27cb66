/*
 * Adds horizontal spacing after each list item but the last, on the side that follows the item in
 * the current layout direction; errors go to the SDK's global catcher.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.isRtl
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

class EdgeSpacingDecoration(private val widgetLayout: BlazeWidgetLayout) : BlazeItemDecoration(widgetLayout) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        try {
            // With no adapter, the offsets are left unset; with 5 items, only positions 0 to 3 get
            // spacing.
            val shouldApply = parent.getChildAdapterPosition(view) != (parent.adapter ?: return).itemCount?.minus(1)
            if (parent.isRtl()) {
                outRect.left = if (shouldApply) widgetLayout.horizontalItemsSpacing.toPx else 0
            } else {
                outRect.right = if (shouldApply) widgetLayout.horizontalItemsSpacing.toPx else 0
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
