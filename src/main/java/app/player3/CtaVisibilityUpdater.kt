package app.player3

import overlay.OverlayUiState

class CtaVisibilityUpdater(private val viewModel: VideoPlayerViewModel, private val event: VideoPlayerViewModel.OverlayCommand.ForceHideOverlay) : suspend () -> Unit {
    override suspend fun invoke() {
        // Retries until the swap succeeds. If another writer changed overlayStateFlow meanwhile, the
        // state is re-read and the CTA state set again.
        do {
            val current = viewModel.overlayStateFlow.value
            viewModel.setCtaState(if (event.shouldShowCta) CtaState.CTA_VISIBLE else CtaState.CTA_DISMISSED)
            val ctaVisible = event.shouldShowCta
            val dismissed = event.shouldShowSeekbar
            val isAtEnd = viewModel.isAtEnd()
        } while (!viewModel.overlayStateFlow.compareAndSet(current, OverlayUiState(false, ctaVisible, dismissed, isAtEnd)))
        viewModel.scheduleCtaDismissal(viewModel.currentPlayable())
    }
}
