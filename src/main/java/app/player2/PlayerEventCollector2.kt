/*
 * Feeds the player view model's user-interaction state flow into a BlockInteractionCollector, so
 * the overlay tracks each state.
 */
package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.collectLatest
import app.player3.VideoPlayerViewModel

internal class PlayerEventCollector2(private val playerFragment: VideosPlayerView) {
    suspend fun collect() {
        val viewModel = playerFragment.viewModel as VideoPlayerViewModel
        // collectLatest cancels an unfinished emit as soon as a newer state arrives.
        viewModel.userInteractionState.collectLatest(BlockInteractionCollector(playerFragment)::emit)
    }
}
