package app.video.transition

import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException

/**
 * Dismisses the placeholder by fading it out.
 */
internal class PlaceholderDismissJob(
    private val transitionManager: TransitionController,
    private val placeholderView: View,
    private val container: ViewGroup,
    private val tag: String,
) {
    /**
     * A cancelled fade returns normally here. Any other exception reaches the caller.
     */
    suspend fun run() {
        try {
            transitionManager.fadeOutPlaceholder(placeholderView, container, tag)
        } catch (e: CancellationException) {
            // Ignore cancellation, no cleanup needed
        }
    }
}
