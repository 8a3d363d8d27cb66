/*
 * Collects displayFlow into DisplayCollector.INSTANCE only while the view's lifecycle is at least
 * STARTED, the flowWithLifecycle default, and stops upstream collection below that state.
 */
package app.player2

import androidx.lifecycle.flowWithLifecycle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

class LifecycleFlowCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke() {
        fragment.viewModel.displayFlow
            .flowWithLifecycle(fragment.lifecycleOwner.lifecycle)
            .collect(DisplayCollector.INSTANCE)
    }
}
