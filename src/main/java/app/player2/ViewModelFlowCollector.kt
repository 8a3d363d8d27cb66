/*
 * Collects the player state flow of the fragment's view model, which is cast to
 * VideoPlayerViewModel, using collectLatest. A newer state therefore cancels a
 * ViewModelStateHandler call that is still running for the older one.
 */
package app.player2

import app.player3.VideoPlayerViewModel
import com.ixsafen.blazesdk.features.videos.players.ui.a_2
import kotlinx.coroutines.flow.collectLatest

class ViewModelFlowCollector(private val fragment: a_2) {

    suspend fun collect() {
        val viewModel = fragment.viewModel as VideoPlayerViewModel
        val flow = viewModel.playerStateFlow
        flow.collectLatest(ViewModelStateHandler(fragment))
    }
}
