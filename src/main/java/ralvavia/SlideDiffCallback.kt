/*
 * Diffs slides by casting both items to SlideItem and comparing them with equals, for identity and
 * content alike, so any changed slide counts as a different item.
 */
package ralvavia

import androidx.recyclerview.widget.DiffUtil
import slidemodels.SlideItem

object SlideDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as SlideItem
        newItem as SlideItem
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as SlideItem
        newItem as SlideItem
        return oldItem == newItem
    }
}
