/*
 * Collects the view model's UI events while the view is at least CREATED, restarting collection
 * each time it re-enters that state.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

class CreatedErrorCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            ErrorFlowCollector(fragment).invoke()
        }
    }
}
