/*
 * Runs the interaction-state collection through the player view's repeatOnLifecycle, tied to the
 * STARTED state.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

internal class PlayerStartedCollector(private val playerFragment: VideosPlayerView) {
    suspend fun collect() {
        playerFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PlayerEventCollector2(playerFragment).collect()
        }
    }
}
