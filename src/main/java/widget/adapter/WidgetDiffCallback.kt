package widget.adapter

import androidx.recyclerview.widget.DiffUtil
import widget.models.Widgetable

class WidgetDiffCallback : DiffUtil.ItemCallback<Widgetable>() {
    override fun areItemsTheSame(oldItem: Widgetable, newItem: Widgetable): Boolean {
        // Always false, so DiffUtil never matches an old item to a new one and never calls
        // areContentsTheSame.
        return false
    }

    override fun areContentsTheSame(oldItem: Widgetable, newItem: Widgetable): Boolean {
        return oldItem.hasSameContent(newItem)
    }
}
