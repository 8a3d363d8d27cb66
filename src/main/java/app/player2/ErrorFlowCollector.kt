/*
 * Passes each view-model UI event to a new UiEventCollector, and collectLatest cancels an
 * unfinished handler once a newer event arrives.
 */
package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.collectLatest

class ErrorFlowCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke() {
        fragment.viewModel.uiEvents.collectLatest { event -> UiEventCollector(fragment)(event) }
    }
}
