/*
 * Switches the container to player mode and preloads content with true as the first argument. The
 * loaded records then go to a PlayerConfigJob that is built from this job's autoplay flag,
 * lifecycle and view model owners, and callback.
 */
package app.video.transition

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.results.BlazeResult

/**
 * Runs when transitioning to the player mode.
 * Preloads content and sets up the player wrapper view.
 */
internal class PlayerPreloadJob(
    private val container: BlazeBaseInlinePlayerContainer,
    private val callback: ((BlazeResult<Unit>) -> Unit)?,
    private val autoplay: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelStoreOwner: ViewModelStoreOwner,
) {

    suspend fun run() {
        container.modeManager.state = PlayerMode.PLAYER

        // The same callback goes both to the preload call and to PlayerConfigJob.
        container.preloadContentWithEmptyOrFailureHandling(
            true,
            callback,
            { records ->
                PlayerConfigJob(container, autoplay, lifecycleOwner, viewModelStoreOwner, callback).run(records)
            }
        )
    }
}
