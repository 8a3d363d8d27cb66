/*
 * Passes each state value to a PingCallback bound to this view. collectLatest cancels the previous
 * call when a new value comes.
 */
package app.player2

import app.player3.VideoPlayerViewModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.collectLatest

internal suspend fun VideosPlayerView.collectPlayerState() {
    (viewModel as VideoPlayerViewModel).state.collectLatest(PingCallback(this, null))
}
