/*
 * Routes one overlay command to a coroutine task, cancelling any pending viewingJob first.
 * ForceHideOverlay and DelayedOverlayUpdate start IO tasks stored as the new viewingJob, so a
 * later command can cancel them. ShowOverlay runs on main and is not stored. Any other command
 * throws.
 */
package app.player3

import app.viewmodel.safeViewModelScopeIO
import app.viewmodel.safeViewModelScopeMain

class VideoEventDispatcher(private val viewModel: VideoPlayerViewModel, private val event: VideoPlayerViewModel.OverlayCommand) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.viewingJob?.cancel(null)
        val overlayCommand = event
        if (overlayCommand is VideoPlayerViewModel.OverlayCommand.ForceHideOverlay) {
            viewModel.viewingJob?.cancel(null)
            viewModel.viewingJob = viewModel.safeViewModelScopeIO { CtaVisibilityUpdater(viewModel, overlayCommand)() }
        } else if (overlayCommand is VideoPlayerViewModel.OverlayCommand.ShowOverlay) {
            viewModel.safeViewModelScopeMain { ShowOverlayTask(viewModel, overlayCommand.shouldLogAction)() }
        } else if (overlayCommand is DelayedOverlayUpdate) {
            viewModel.viewingJob?.cancel(null)
            viewModel.viewingJob = viewModel.safeViewModelScopeIO { DelayedStateUpdate(viewModel)() }
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
}
