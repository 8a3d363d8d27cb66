package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import kotlinx.coroutines.flow.update

/** The last video ended: the page shows its ended state, the overlay with the full-area replay button. */
internal class EndOfListAction(private val view: VideosPlayerView, private val completion: Any?) : suspend () -> Unit {
    override suspend fun invoke() {
        view.viewModel.overlayStateFlow.update { it.copy(isOverlayVisible = true, isLastVideoCompleted = true) }
        view.adapter?.findViewHolderAt(view.binding.pager.currentItem)?.let { ControlsActionHandler(it, 2)(it.binding) }
    }
}
