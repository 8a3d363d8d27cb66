package diff

import androidx.recyclerview.widget.DiffUtil
import playback.Playable

/** List diffing of player pages: one page per id; a page changed when any of its data did. */
object PlayableDiffCallbacks {
    val playableCallback = object : DiffUtil.ItemCallback<Playable>() {
        override fun areItemsTheSame(oldItem: Playable, newItem: Playable): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Playable, newItem: Playable): Boolean = oldItem == newItem
    }
}
