package app.video.transition

import android.view.View
import android.view.ViewGroup
import app.layout.OverlayContainerLayout
import app.player2.PlayerViewSetupAction
import app.ui.fadeInCancellable
import app.ui.fadeOutCancellable
import app.widget.ActionDispatcher
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * Handles the overlay transitions between the player and its placeholder,
 * depending on the current mode of [modeManager].
 */
class TransitionController(val modeManager: PlayerStateHolder) {

    var showJob: Job? = null
    var hideJob: Job? = null

    /**
     * In PLAYER mode, shows [placeholderView] and fades out the view tagged [tag]
     * inside [revealedLayout], if there is one.
     *
     * @param placeholderView The view that is made visible
     * @param revealedLayout  The layout holding the tagged overlay
     * @param tag             Tag of the overlay to fade out
     */
    suspend fun fadeOutPlaceholder(
        placeholderView: View?,
        revealedLayout: ViewGroup?,
        tag: String
    ) {
        // In any other mode, or with no placeholder, no view is touched.
        if (modeManager.state != PlayerMode.PLAYER || placeholderView == null) return
        val fadeOutView: View? = revealedLayout?.findViewWithTag(tag)
        if (fadeOutView == null) {
            placeholderView.visibility = View.VISIBLE
            return
        }

        placeholderView.visibility = View.VISIBLE
        revealedLayout?.bringChildToFront(fadeOutView)

        // The onComplete action removes the overlay from revealedLayout only if the mode is still
        // PLAYER once the 300 ms fade ends.
        fadeOutView.fadeOutCancellable(
            duration = 300L,
            endVisibility = View.GONE,
            onComplete = TransitionAction(this, 0, revealedLayout, fadeOutView),
            onFinally = PlayerViewSetupAction(2, this, revealedLayout, fadeOutView, placeholderView)
        )
    }

    /**
     * In PLACEHOLDER mode, adds [fadeInView] to [revealedLayout] and fades it in.
     * The fade only runs when [placeholder] sits in [revealedLayout] and is visible.
     *
     * @param placeholder    The placeholder whose parent and visibility decide the fade
     * @param revealedLayout The layout that receives [fadeInView]
     * @param tag            Tag of the overlay previously shown in [revealedLayout]
     * @param fadeInView     The view to fade in
     * @param onComplete     Action to run once the transition is done
     */
    suspend fun fadeInPlaceholder(
        placeholder: OverlayContainerLayout?,
        revealedLayout: OverlayContainerLayout?,
        tag: String,
        fadeInView: View,
        onComplete: () -> Unit
    ) {
        if (modeManager.state != PlayerMode.PLACEHOLDER) return
        val revealedLayoutToRemove: View? = revealedLayout?.findViewWithTag(tag)

        // Alpha is zeroed before addView, so the view never draws at full opacity ahead of the
        // fade.
        fadeInView.alpha = 0f
        fadeInView.visibility = View.VISIBLE
        revealedLayout?.addView(fadeInView)
        revealedLayout?.bringChildToFront(fadeInView)

        // transitionAction is passed as both onComplete and onFinally below, so it can be invoked
        // twice; hasRun is new for each call.
        val hasRun = AtomicBoolean(false)
        val completeOnce = ActionDispatcher(3, hasRun, onComplete)

        val removeLayout = ActionDispatcher(4, revealedLayoutToRemove, revealedLayout)
        // Type 1 sets fadeInView's alpha to 1, then runs removeLayout, then completeOnce.
        val transitionAction = TransitionAction(fadeInView, removeLayout, completeOnce)

        // When this is false, only removeLayout runs and onComplete is not invoked; a null
        // placeholder lands here.
        val shouldFade: Boolean = placeholder != null
                && placeholder.parent == revealedLayout

        if (!shouldFade) {
            fadeInView.alpha = 1f
            removeLayout.invoke()
            return
        }
        // Without a visible placeholder the transition finishes at once
        if (placeholder == null || placeholder.visibility != View.VISIBLE) {
            transitionAction()
            return
        }

        fadeInView.fadeInCancellable(
            duration = 300L,
            onComplete = transitionAction,
            onFinally = transitionAction
        )
    }

    suspend fun showPlaceholder(
        placeholder: OverlayContainerLayout?,
        revealedLayout: OverlayContainerLayout?,
        tag: String,
        fadeInView: View,
        onComplete: () -> Unit
    ) {
        // On the JVM, the coroutine CancellationException is this same type, so cancelling during
        // the fade ends this call normally instead of propagating.
        try {
            fadeInPlaceholder(placeholder, revealedLayout, tag, fadeInView, onComplete)
        } catch (e: CancellationException) {
            // Intentionally ignored cancellation
        }
    }

    /**
     * Only active jobs are cancelled, but both references are always cleared.
     */
    fun cancelJobs() {
        showJob?.let { if (it.isActive) it.cancel(null) }
        showJob = null
        hideJob?.let { if (it.isActive) it.cancel(null) }
        hideJob = null
    }
}
