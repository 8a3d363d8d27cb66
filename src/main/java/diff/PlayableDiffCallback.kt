package diff

import androidx.recyclerview.widget.DiffUtil
import playables.Playable

/** Two pages are the same item when their ids match, and unchanged when they are equal. */
object PlayableDiffCallback : DiffUtil.ItemCallback<Playable>() {
    override fun areItemsTheSame(oldItem: Playable, newItem: Playable) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Playable, newItem: Playable) = oldItem == newItem
}
