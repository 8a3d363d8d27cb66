/*
 * Collects overlay states from the view model and hands each one to collectPlayerState; with
 * collectLatest, a newer state cancels an update that is still running.
 */
package app.player2

import app.player3.VideoPlayerViewModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.collectLatest

suspend fun VideosPlayerView.collectSecondaryFlow(){
    val playbackFlow = (this.viewModel as VideoPlayerViewModel).overlayState
    playbackFlow.collectLatest{ event->
        this@collectSecondaryFlow.collectPlayerState(event)
    }
}
