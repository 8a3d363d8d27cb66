package extensions

import androidx.recyclerview.widget.RecyclerView
import widget.adapter.WidgetAdapter

/** Before a player opens over the widget, the animated thumbnails of its shown items stop. */
fun RecyclerView.prepareForPlayer() {
    for (i in 0 until childCount) {
        val holder = findViewHolderForAdapterPosition(getChildAdapterPosition(getChildAt(i)))
        (holder as? WidgetAdapter.WidgetViewHolder)?.binding?.widgetView?.stopAnimatedThumanil()
    }
}
