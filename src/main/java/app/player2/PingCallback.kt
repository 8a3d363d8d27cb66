package app.player2

import app.player3.VideoPlayerViewModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.StateFlow
import playback.PlayButtonState

/** The player's playing state, as the videos player view collects it. */
internal val VideoPlayerViewModel.state: StateFlow<Boolean> get() = isPlayingState

/**
 * Collects the playing state for [view]: the current page's play/pause button shows it (selected
 * while playing), visible while the overlay is.
 */
internal class PingCallback(
    private val view: VideosPlayerView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(playing: Boolean) {
        val adapter = view.adapter ?: return
        if (!view.isPagerAttached()) return
        val visible = view.viewModel.overlayState.value.isOverlayVisible
        adapter.updatePlayButtonState(PlayButtonState(isVisible = visible, isPlaying = playing), view.binding.pager.currentItem)
    }
}
