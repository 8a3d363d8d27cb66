package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

class StartedLifecycleCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke() {
        // The block is cancelled on pause and relaunched on each resume, where it reads the latest
        // visibility (one set before the resume would otherwise be dropped).
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            VisibilityStateCollector(fragment).invoke(this)
        }
    }
}
