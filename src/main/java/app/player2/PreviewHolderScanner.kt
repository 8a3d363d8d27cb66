/*
 * Finds the view holder at one adapter position, waiting between tries until it is bound, then
 * passes it to the callback on a later turn of the holder view's message queue.
 */
package app.player2

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import viewutils.awaitReady

internal class PreviewHolderScanner(
    private val startPosition: Int, private val recyclerView: RecyclerView?,
    private val callback: (VideoPlayerViewHolder?) -> Unit,
) {
    suspend fun CoroutineScope.scan() {
        // Any exception while searching yields null, so the callback is skipped.
        val currentHolder = runCatching {
            var holder: VideoPlayerViewHolder?
            // Waits for layout passes until the holder for the position is bound
            do {
                holder = recyclerView?.findViewHolderForAdapterPosition(startPosition) as? VideoPlayerViewHolder
                if (!coroutineContext.isActive || holder != null) {
                    break
                }
            } while (recyclerView?.awaitReady() == Unit)
            holder
        }.getOrNull()

        // With no holder found the callback is never invoked, although it accepts null.
        currentHolder?.itemView?.post { callback(currentHolder) }
    }
}
