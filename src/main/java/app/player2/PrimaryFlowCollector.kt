/*
 * Collects the view model's CTA-visibility flow and passes each state to handleModeChange;
 * collectLatest cancels an unfinished handler when a newer state arrives.
 */
package app.player2

import app.player3.VideoPlayerViewModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.collectLatest

suspend fun VideosPlayerView.collectPrimaryFlow(){
    val ctaVisibleFlow = (this.viewModel as VideoPlayerViewModel).ctaVisibleStateFlow
    ctaVisibleFlow.collectLatest{ state->
        this@collectPrimaryFlow.handleModeChange(state)
    }
}
