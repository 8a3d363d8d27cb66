/*
 * Hands each queue emission to a new VideoListCollector, and collectLatest cancels an unfinished
 * update when a newer list arrives.
 */
package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.collectLatest

class VideoListFlowCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke() {
        fragment.viewModel.queue.collectLatest { items -> VideoListCollector(fragment)(items) }
    }
}
