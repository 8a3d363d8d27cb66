/*
 * Reacts to player state: only ReadyToPrepareUI triggers work, passing its playable to the view's
 * prepareAndPlay, and the other states are ignored.
 */
package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import playback.PlayerState

class ResultStateCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke(state: PlayerState) {
        when (state) {
            is PlayerState.ReadyToPrepareUI -> fragment.prepareAndPlay(state.playable)
            is PlayerState.Initial, is PlayerState.ReadyToPlay -> Unit
        }
    }
}
