/*
 * Applies one VideosOverlayState snapshot to the controls. It stores the snapshot on the holder,
 * then fades each view in or out with one shared duration and interpolator. Controls tied to a
 * style entry change only when playerUi.resolveStyle() returns a style whose entry exists and is
 * visible; otherwise they keep their current state. Play/pause and replay split on
 * isLastVideoCompleted, so at most one of them is faded in. The CTA fades only for a valid CTA and
 * a valid video UI model, and its bottom constraint is moved to match the overlay.
 */
package app.player2

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.AnimationVisibilityMode
import app.ui.fade
import app.ui.fadeWithVisibilityMode
import com.ixsafen.blazesdk.features.videos.models.ui.isValid
import databinding.PlayerControlsBinding
import overlay.VideosOverlayState

/**
 * Applies overlay visibility state changes to the controls UI with fade animations.
 *
 * This is the visibility-side counterpart to [ControlsBinder], which configures
 * the button styles and click listeners.
 */
internal class ControlsVisibilityUpdater(
    private val overlayState: VideosOverlayState,
    private val playerUi: VideoPlayerViewHolder,
    private val clearProgressText: Boolean,
) : (PlayerControlsBinding) -> Unit {
    override fun invoke(binding: PlayerControlsBinding) {
        val isVisible = overlayState.isOverlayVisible
        val isCtaVisible = overlayState.isCtaVisible
        val isSeeking = overlayState.isSeekBarVisible
        val isEnded = overlayState.isLastVideoCompleted

        // Recorded on the holder before any view changes, so readers of overlayVisibilityState see
        // this snapshot.
        playerUi.overlayVisibilityState = overlayState

        // Showing uses an accelerate curve and hiding a decelerate curve. One instance is shared
        // by every fade in this call.
        val interpolator: BaseInterpolator = if (isVisible) AccelerateInterpolator() else DecelerateInterpolator()

        // fadeWithVisibilityMode uses this one mode throughout; the plain fade calls take no mode.
        val hideMode = AnimationVisibilityMode.HIDE

        // Shadow overlay: fade
        val shadowOverlay = binding.shadowOverlay
        // Read as a view, not a style. Its visibility is checked when the play/pause and replay
        // steps run.
        val progressBar = binding.progressBar
        // Every fade in this call lasts 200 ms; nothing here varies it.
        val dynamicDuration = DEFAULT_FADE_MS

        shadowOverlay.fade(isVisible, dynamicDuration, interpolator)

        // Top icons container: fade
        binding.topIconsContainer.fade(isVisible, dynamicDuration, interpolator)

        // Bottom icons container: fade with visibility mode
        binding.bottomIconsContainer.fadeWithVisibilityMode(
            isVisible,
            dynamicDuration,
            interpolator,
            hideMode
        )

        // Progress text: fade
        binding.progressText.fade(isVisible, dynamicDuration, interpolator)

        // Skip previous button
        playerUi.resolveStyle()?.buttons?.previous?.let { previousButton ->
            if (previousButton.isVisible) {
                // resolveStyle() is called again for each control. A null style, a missing entry
                // or an entry with isVisible false skips that control entirely.
                binding.skipPrevButton.fadeWithVisibilityMode(
                    isVisible,
                    dynamicDuration,
                    interpolator,
                    hideMode
                )
            }
        }

        // Skip next button
        playerUi.resolveStyle()?.buttons?.next?.let { nextButton ->
            if (nextButton.isVisible) {
                binding.skipNextButton.fadeWithVisibilityMode(
                    isVisible,
                    dynamicDuration,
                    interpolator,
                    hideMode
                )
            }
        }

        // Heading text
        playerUi.resolveStyle()?.headingText?.let { headingTextStyle ->
            if (headingTextStyle.isVisible) {
                binding.headingText.fade(isVisible, dynamicDuration, interpolator)
            }
        }

        // Seek bar
        playerUi.resolveStyle()?.seekBar?.let { seekBarStyle ->
            if (seekBarStyle.isVisible) {
                // Driven by isSeekBarVisible rather than overlay visibility, so the seek bar can
                // appear while the overlay is hidden.
                binding.seekBar.fade(isSeeking, dynamicDuration, interpolator)
            }
        }

        // Play/pause button
        playerUi.resolveStyle()?.buttons?.playPause?.let { playPauseStyle ->
            if (playPauseStyle.isVisible && progressBar.visibility != View.VISIBLE) {
                // While the progress bar is VISIBLE, neither button is touched. Example: with the
                // overlay visible and not ended, play/pause gets true and replay false. When
                // ended, it is the reverse. With the overlay hidden, both get false.
                binding.playPauseButton.fadeWithVisibilityMode(
                    isVisible && !isEnded,
                    dynamicDuration,
                    interpolator,
                    hideMode
                )
            }
        }

        // Replay button
        playerUi.resolveStyle()?.buttons?.replay?.let { replayStyle ->
            if (replayStyle.isVisible && progressBar.visibility != View.VISIBLE) {
                binding.replayButton.fadeWithVisibilityMode(
                    isVisible && isEnded,
                    dynamicDuration,
                    interpolator,
                    hideMode
                )
            }
        }

        // CTA button with dynamic layout constraints
        val playable = playerUi.playable
        val ctaModel = playable?.cta
        // The CTA is animated only when the playable's CTA and the holder's videoUiModel both pass
        // isValid; otherwise it is left unchanged.
        if (ctaModel != null && ctaModel.isValid()) {
            val ui = playerUi.videoUiModel
            if (ui != null && ui.isValid()) {
                binding.cta.fade(isCtaVisible, dynamicDuration, interpolator)

                // Constraints change only while the CTA is shown; when it fades out, its last
                // anchoring is kept.
                if (isCtaVisible) {
                    val holderBinding = playerUi.binding
                    val constraintSet = ConstraintSet()
                    val constraintLayout = holderBinding.root
                    val cta = holderBinding.cta
                    // Cloning copies the layout's current constraints, so applyTo changes only the
                    // CTA's bottom link.
                    constraintSet.clone(constraintLayout)

                    // With the overlay visible, the CTA sits above the progress text. Otherwise it
                    // drops to the parent's bottom edge.
                    if (isVisible) {
                        constraintSet.connect(cta.id, ConstraintSet.BOTTOM, holderBinding.progressText.id, ConstraintSet.TOP)
                    } else {
                        constraintSet.connect(cta.id, ConstraintSet.BOTTOM, constraintLayout.id, ConstraintSet.BOTTOM)
                    }
                    constraintSet.applyTo(constraintLayout)
                }
            }
        }

        // Seeking text
        binding.seekingTextView.fade(isSeeking && !isVisible, dynamicDuration, interpolator)

        // Clear the progress text if requested
        if (clearProgressText) {
            // Runs after the progress text fade has started and does not depend on the overlay
            // state.
            binding.progressText.text = ""
        }
    }

    companion object {
        /**
         * Duration in milliseconds, passed to every fade above.
         */
        private const val DEFAULT_FADE_MS = 200L
    }
}
