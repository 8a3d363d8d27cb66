package app.video.transition

import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.CoroutineScope

/**
 * Runs when transitioning to the placeholder mode.
 * Preloads content and hands the loaded records to [PreloadFallbackJob].
 */
internal class PreloadPlaceholderJob(
    private val container: BlazeBaseInlinePlayerContainer,
    private val callback: ((BlazeResult<Unit>) -> Unit)?,
) {

    suspend fun run(scope: CoroutineScope) {
        // Set before the preload starts, so the mode reads PLACEHOLDER during loading.
        // PreloadFallbackJob may later change it to ERROR.
        container.modeManager.state = PlayerMode.PLACEHOLDER

        // The same callback goes to both the preload and PreloadFallbackJob, so either one may
        // report the result.
        container.preloadContentWithEmptyOrFailureHandling(
            false,
            callback,
            { records ->
                PreloadFallbackJob(container, scope, callback).run(records)
            }
        )
    }
}
