/*
 * Switches the container to placeholder mode and, when the viewing record manager returns a
 * record, builds a tagged placeholder view and launches the placeholder transition in the given
 * scope, keeping the launched job as the transition manager's hideJob. The callback reports
 * success as soon as the transition is launched, not when it finishes. With no record, or on any
 * exception other than cancellation, the container's placeholder error handling takes over with
 * the same callback.
 */
package app.video.transition

import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Switches to placeholder mode and launches the placeholder transition.
 * If no viewing record exists, the placeholder error handling dismisses the player.
 */
internal class PlaceholderShowJob(
    private val container: BlazeBaseInlinePlayerContainer,
    private val callback: ((BlazeResult<Unit>) -> Unit)?,
) {

    suspend fun run(scope: CoroutineScope) {
        // The mode is set before any step that can throw.
        container.modeManager.state = PlayerMode.PLACEHOLDER
        try {
            val viewingRecord = container.viewingRecordManager.getRecord()

            if (viewingRecord != null) {
                container.configurePlayerArgsFromViewingRecord(viewingRecord, true)
                val newPlaceholder = container.createPlaceholderView(viewingRecord, container.playerArgs)
                newPlaceholder.tag = container.placeholderTag

                // Views and tag are copied into locals before launch, so the coroutine works with
                // the values present now.
                val transitionManager = container.transitionManager
                val playerWrapperView = container.playerWrapperView
                val middleman = container.middlemanContainerView
                val placeholderTag = container.placeholderTag
                transitionManager.hideJob =
                    scope.launch {
                        // dismissPlayer is handed to showPlaceholder as a lambda and is not run
                        // here.
                        transitionManager.showPlaceholder(
                            playerWrapperView,
                            middleman,
                            placeholderTag,
                            newPlaceholder,
                            { container.dismissPlayer() },
                        )
                    }
                callback?.invoke(BlazeResult.Success(Unit))
            } else {
                container.handlePlayerDismissOnPlaceholderError(callback)
            }
        } catch (throwable: Exception) {
            // Cancellation returns quietly, with no reporting and no dismissal.
            if (throwable is CancellationException) return

            BlazeSDK.globalThrowableCatcher(throwable, null)
            container.handlePlayerDismissOnPlaceholderError(callback)
        }
    }
}
