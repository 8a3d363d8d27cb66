package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

class StartedLifecycleCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke() {
        // The block is cancelled on stop and relaunched on each start.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            VisibilityStateCollector(fragment).invoke(this)
        }
    }
}
