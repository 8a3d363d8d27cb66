/*
 * Swaps the controls between a loading look and a playback look. When isVisible is true, the
 * progress bar shows and both play/pause and replay become INVISIBLE, which keeps their layout
 * space. Otherwise the progress bar hides and, if the holder's overlay is visible, exactly one of
 * the two buttons is faded.
 */
package app.player2

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import databinding.PlayerControlsBinding
import app.ui.fade

internal class PlaybackControlsUpdater(
    private val isVisible: Boolean,
    private val viewModel: VideoPlayerViewHolder
) : (PlayerControlsBinding) -> Unit {

    override fun invoke(binding: PlayerControlsBinding) {
        val isFadeInAnimation = isVisible
        val interpolator: BaseInterpolator =
            if (isFadeInAnimation) AccelerateInterpolator() else DecelerateInterpolator()

        binding.blazeVideosProgressbar.isVisible = isVisible

        if (!isVisible) {
            val overlayState = viewModel.overlayState
            // With the overlay hidden, neither button is touched, so both keep whatever visibility
            // they already had.
            if (!overlayState.isOverlayVisible) return

            // A completed last video offers replay instead of play/pause.
            if (overlayState.isLastVideoCompleted) {
                binding.blazeVideosControllerReplayButton.fade(true, 200, interpolator)
            } else {
                binding.blazeVideosPlayPause.fade(true, 200, interpolator)
            }
        } else {
            binding.blazeVideosPlayPause.visibility = View.INVISIBLE
            binding.blazeVideosControllerReplayButton.visibility = View.INVISIBLE
        }

    }
}
