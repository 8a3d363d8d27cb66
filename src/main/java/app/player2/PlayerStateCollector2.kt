/*
 * Hands the player view's collectPlayerEvents to its own repeatOnLifecycle, tied to the STARTED
 * state.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

internal class PlayerStateCollector2(private val playerFragment: VideosPlayerView) {
    suspend fun collect() {
        playerFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            playerFragment.collectPlayerEvents()
        }
    }
}
