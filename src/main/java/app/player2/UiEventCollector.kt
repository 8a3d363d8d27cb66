package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import playback.UiEvent

class UiEventCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke(event: UiEvent) {
        when (event) {
            // Only Close needs action; Idle and Noop have no effect.
            UiEvent.Close -> fragment.handleCloseRequest()

            UiEvent.Idle, UiEvent.Noop -> Unit
        }
    }
}
