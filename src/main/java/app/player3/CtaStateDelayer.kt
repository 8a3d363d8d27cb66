package app.player3

import kotlinx.coroutines.delay

class CtaStateDelayer(private val viewModel: VideoPlayerViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        val executionInterval = viewModel.doubleTapWindowMs
        // Waits out the double-tap window. A shown overlay then gets ForceHideOverlay (its CTA
        // kept); a hidden one is shown.
        delay(executionInterval)
        val overlayVisible = viewModel.overlayStateFlow.value.isOverlayVisible
        viewModel.postOverlayCommand(if (overlayVisible) VideoPlayerViewModel.OverlayCommand.ForceHideOverlay(true, false) else VideoPlayerViewModel.OverlayCommand.ShowOverlay(true))
    }
}
