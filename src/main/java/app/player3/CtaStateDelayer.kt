package app.player3

import kotlinx.coroutines.delay

class CtaStateDelayer(private val viewModel: VideoPlayerViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        val executionInterval = viewModel.doubleTapWindowMs
        // Waits out the double-tap window. A visible CTA then gets ForceHideOverlay; otherwise the
        // overlay is shown.
        delay(executionInterval)
        val ctaVisible = viewModel.overlayStateFlow.value.isCtaVisible
        viewModel.postOverlayCommand(if (ctaVisible) VideoPlayerViewModel.OverlayCommand.ForceHideOverlay(true, false) else VideoPlayerViewModel.OverlayCommand.ShowOverlay(true))
    }
}
