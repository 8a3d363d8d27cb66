/*
 * Submits each non-empty queue to the adapter, and the first one also positions, shows and mutes
 * the pager.
 */
package app.player2

import androidx.core.view.isGone
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import playables.Playable

class VideoListCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke(items: List<Playable>) {
        if (items.isEmpty()) return

        fragment.adapter?.submitList(items)

        // The setup below runs once, and later lists only refresh the adapter.
        if (fragment.isInitialized) return

        val pager = fragment.binding.viewPager
        // Jumps to the saved index without animation.
        pager.setCurrentItem(fragment.viewModel.currentIndex, false)
        pager.isGone = false

        fragment.adapter?.setHolderMuted(
            fragment.viewModel.isMutedLiveData.value,
            pager.currentItem
        )
        fragment.isInitialized = true
    }
}
