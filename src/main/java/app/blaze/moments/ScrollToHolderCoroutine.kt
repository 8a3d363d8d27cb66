package app.blaze.moments

import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive
import recyclerutils.awaitLayout

// Waits for layout passes until the holder at adapterPosition is bound, then posts the callback on its view.
// Failures while waiting are swallowed and skip the callback.
internal suspend fun scrollToHolder(
    adapterPosition: Int,
    recyclerView: RecyclerView?,
    callback: (MomentsPlayerViewHolder) -> Unit,
) {
    val holder = try {
        var found: MomentsPlayerViewHolder? = null
        while (true) {
            found = recyclerView?.findViewHolderForAdapterPosition(adapterPosition) as? MomentsPlayerViewHolder
            // Cancellation ends the wait even before a holder is found, and the callback is then
            // skipped.
            if (!coroutineContext.isActive || found != null) {
                break
            }
            // Without a RecyclerView there is no layout to await, so the loop exits with null.
            if (recyclerView == null) {
                break
            }
            recyclerView.awaitLayout()
        }
        found
    } catch (th: Throwable) {
        null
    }
    holder?.let { validHolder ->
        validHolder.itemView?.post {
            callback.invoke(validHolder)
        }
    }
}
