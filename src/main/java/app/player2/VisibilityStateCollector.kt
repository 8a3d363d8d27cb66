/*
 * Feeds every visibility value to a new VisibilityScrollCollector, and collectLatest cancels an
 * unfinished one when a newer value arrives.
 */
package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class VisibilityStateCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.visibleFlow.collectLatest { visible -> VisibilityScrollCollector(fragment)(visible) }
    }
}
