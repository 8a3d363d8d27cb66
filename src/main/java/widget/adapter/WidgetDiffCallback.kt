package widget.adapter

import androidx.recyclerview.widget.DiffUtil
import widget.models.Widgetable

class WidgetDiffCallback : DiffUtil.ItemCallback<Widgetable>() {
    override fun areItemsTheSame(oldItem: Widgetable, newItem: Widgetable): Boolean {
        // Items with the same id are the same widget; areContentsTheSame then decides whether it is rebound.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Widgetable, newItem: Widgetable): Boolean {
        return oldItem.hasSameContent(newItem)
    }
}
