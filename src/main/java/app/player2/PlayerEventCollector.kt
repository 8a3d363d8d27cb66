/*
 * Feeds each playbackState value into handlePlaybackState. collectLatest cancels a handler still
 * running when a newer state arrives.
 */
package app.player2

import app.player3.VideoPlayerViewModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.collectLatest

internal suspend fun VideosPlayerView.collectPlayerEvents() {
    (viewModel as VideoPlayerViewModel).playbackState.collectLatest { handlePlaybackState(it) }
}
