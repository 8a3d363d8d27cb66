/*
 * Runs one integer-coded step per instance, fixed at construction. Setup steps take a
 * PlayerControlsBinding as the argument and install gesture listeners on its root. Hide steps act
 * on the holder's own binding. Tap steps forward to the holder's listener, cast to
 * VideosPlayerView. Setup steps build new instances with action 6 or 7 as their tap callbacks, so
 * this class both registers the tap and handles it.
 */
package app.player2

import app.ui.hide
import app.ui.setTouchGestureListener
import app.ui.show
import callbacks.DefaultGestureAction
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.shared.BlazeSDK
import databinding.PlayerControlsBinding
import gestures.setTapAreasListener

/**
 * Sets up the touch handling of the player controls and reacts to taps.
 *
 * [action] selects the work done: 0, 2 and 8 set up touch listeners on the
 * binding passed in, 1, 3, 4 and 5 hide controls, 6 and 7 react to a tap.
 */
internal class ControlsActionHandler(
    private val playerUi: VideoPlayerViewHolder,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Any action outside 0 to 7, including negatives, reaches the double-tap setup. The
        // argument must then be a PlayerControlsBinding, as for 0 and 2, or the cast throws
        // ClassCastException.
        when (action) {
            0 -> setUpPlayerTap(arg as PlayerControlsBinding)
            1 -> playerUi.binding.shareButton.hide()
            2 -> setUpEndedState(arg as PlayerControlsBinding)
            3 -> playerUi.binding.closedCaptionsButton.hide()
            4 -> playerUi.binding.closedCaptionsButton.hide()
            5 -> {
                playerUi.binding.seekBar.hide()
                playerUi.binding.progressText.hide()
            }
            6 -> onPlayerTap()
            // This call has no try/catch, unlike action 6, so a throw from onEndedPlayerTapped
            // reaches whoever invoked the tap callback.
            7 -> (playerUi.listener as VideosPlayerView).onEndedPlayerTapped()
            else -> setUpDoubleTap(arg as PlayerControlsBinding)
        }
    }

    private fun setUpPlayerTap(binding: PlayerControlsBinding) {
        binding.root.setTouchGestureListener(Int.MAX_VALUE, onTap = ControlsActionHandler(playerUi, 6))
    }

    private fun setUpEndedState(binding: PlayerControlsBinding) {
        binding.shadowOverlay.show()
        binding.fullAreaReplayButton.show()
        binding.fullAreaReplayButton.setOnClickListener(ControlClickListener(playerUi, 9))
        // After this, a tap on the root runs action 7, the ended-state tap, instead of action 6.
        binding.root.setTouchGestureListener(Int.MAX_VALUE, onTap = ControlsActionHandler(playerUi, 7))
    }

    private fun onPlayerTap() {
        val playerView = playerUi.listener as VideosPlayerView
        // Errors from onPlayerTapped go to BlazeSDK.globalThrowableCatcher and are not rethrown.
        // The cast on the line above sits outside the try, so a listener of another type still
        // throws.
        try {
            playerView.onPlayerTapped()
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }

    private fun setUpDoubleTap(binding: PlayerControlsBinding) {
        // The two OverlayActionHandler callbacks call handleDoubleTapForward (action 2) and
        // handleDoubleTapBack (action 3) on the view model.
        binding.root.setTapAreasListener(
            Int.MAX_VALUE,
            0.5f,
            0.5f,
            true,
            OverlayActionHandler(playerUi, 2),
            OverlayActionHandler(playerUi, 3),
            DefaultGestureAction(12),
            DefaultGestureAction(12),
            DefaultGestureAction(12),
            DefaultGestureAction(12),
            DefaultGestureAction(12),
        )
    }
}
