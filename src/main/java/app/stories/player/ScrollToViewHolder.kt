/*
 * Suspends until the RecyclerView has a StoryPlayerViewHolder at the given adapter position,
 * waiting one layout pass per miss, then hands that holder to the callback through its item view.
 */
package app.stories.player

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import recyclerutils.awaitLayout
import kotlin.coroutines.coroutineContext

class ScrollToViewHolder (
    private val position: Int,
    private val recyclerView: RecyclerView?,
    private val onHolderFound: (StoryPlayerViewHolder) -> Unit

) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for layout passes until the holder at the position exists; failures give no holder.
        val holder = try {
            var found: StoryPlayerViewHolder? = null
            while (true) {
                found = recyclerView?.findViewHolderForAdapterPosition(position) as? StoryPlayerViewHolder
                // A cancelled coroutine exits with whatever the last lookup returned, which may be
                // null.
                if (!coroutineContext.isActive || found != null) break
                if (recyclerView == null) break
                recyclerView.awaitLayout()
            }
            found
        } catch (e: Throwable) {
            null
        }
        // The callback runs later from the view's message queue, not inside this coroutine.
        holder?.itemView?.post(HolderCallbackRunnable(onHolderFound, holder))
    }
}
