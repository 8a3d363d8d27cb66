package app.player3

import app.overlay.OverlayState

class CtaVisibilityUpdater(private val viewModel: VideoPlayerViewModel, private val event: VideoPlayerViewModel.OverlayCommand.ForceHideOverlay) : suspend () -> Unit {
    override suspend fun invoke() {
        // Retries until the swap succeeds. If another writer changed playbackState meanwhile, the
        // state is re-read and the CTA state set again.
        do {
            val current = viewModel.playbackState.value
            viewModel.setCtaState(if (event.ctaVisible) CtaState.CTA_VISIBLE else CtaState.CTA_DISMISSED)
            val ctaVisible = event.ctaVisible
            val dismissed = event.dismissed
            val isAtEnd = viewModel.isAtEnd()
        } while (!viewModel.playbackState.compareAndSet(current, OverlayState(false, ctaVisible, dismissed, isAtEnd)))
        viewModel.dismissCtaAfterDelay(viewModel.currentPlayable())
    }
}
