/*
 * Holder that keeps the slide binding and hands its root view to RecyclerView.
 */
package ralvavia

import androidx.recyclerview.widget.RecyclerView
import viewbindings.SlideBinding

class SlideViewHolder(val binding: SlideBinding) : RecyclerView.ViewHolder(binding.root)
