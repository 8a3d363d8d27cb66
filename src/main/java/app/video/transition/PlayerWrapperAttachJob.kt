package app.video.transition

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import app.player.PlayerArgs
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.results.BlazeResult

/**
 * Attaches the player wrapper view to the middleman container and invokes the callback.
 */
internal class PlayerWrapperAttachJob(
    private val container: BlazeBaseInlinePlayerContainer,
    private val lifecycleOwner: LifecycleOwner,
    private val playerArgs: PlayerArgs,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val callback: ((BlazeResult<Unit>) -> Unit)?,
) {

    /**
     * Views are created and added here, so this must run on the main thread. PlayerConfigJob runs
     * it inside Dispatchers.Main.
     */
    fun run() {
        // Called for its side effect: it makes middlemanContainerView exist before addView.
        container.getOrCreateMiddlemanView()
        val context = container.containerView.context

        // Create the player wrapper view
        container.playerWrapperView = container.createPlayerWrapperView(
            context,
            lifecycleOwner,
            playerArgs,
            viewModelStoreOwner,
        )

        // Add player wrapper at index 0 (bottom layer)
        container.middlemanContainerView?.addView(container.playerWrapperView, 0)
        // If middlemanContainerView is null, the wrapper is not added, yet Success is still
        // reported.
        callback?.invoke(BlazeResult.Success(Unit))
    }
}
