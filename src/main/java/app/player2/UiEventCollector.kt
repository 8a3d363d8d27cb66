package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import playback.UiEvent

class UiEventCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke(event: UiEvent) {
        when (event) {
            // Only Close needs action; the others have no effect on the videos player.
            UiEvent.Close -> fragment.handleCloseRequest()

            UiEvent.Idle, UiEvent.Noop, UiEvent.ResumePlayback -> Unit
        }
    }
}
