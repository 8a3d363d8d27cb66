package app.diffing

import androidx.recyclerview.widget.DiffUtil
import app.stories.model.PlaylistItem

/** Stories are the same story by id, and unchanged while their pages are equal. */
object PlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistItem>() {
    override fun areItemsTheSame(oldItem: PlaylistItem, newItem: PlaylistItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: PlaylistItem, newItem: PlaylistItem) = oldItem.playables == newItem.playables
}
