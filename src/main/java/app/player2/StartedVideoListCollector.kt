/*
 * Collects the video queue while the view is at least STARTED, cancelling on leaving that state
 * and relaunching on re-entry.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

class StartedVideoListCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            VideoListFlowCollector(fragment).invoke()
        }
    }
}
