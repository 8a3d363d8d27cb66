package app.player2

import app.player3.VideoPlayerViewModel
import app.ui.hide
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.shared.BlazeSDK

/**
 * Hides the close and CTA overlay buttons or forwards double taps to the view model.
 *
 * [action] selects the work done: 0 hides the CTA, 1 the close button,
 * 2 and 3 forward a double tap.
 */
internal class OverlayActionHandler(
    private val playerUi: VideoPlayerViewHolder,
    private val action: Int,
) : () -> Unit {
    /**
     * Any action other than 0, 1 or 2 is treated as a double tap back.
     */
    override fun invoke() {
        when (action) {
            0 -> checkoutCta()
            1 -> closeOverlay()
            2 -> onDoubleTapForward()
            else -> onDoubleTapBack()
        }
    }

    fun closeOverlay() {
        playerUi.binding.closeButton.hide()
    }

    fun checkoutCta() {
        playerUi.binding.cta.hide()
    }

    fun onDoubleTapForward() {
        // The listener cast sits outside the try block. Only failures from the view model cast and
        // call reach the global catcher.
        val playerView = playerUi.listener as VideosPlayerView
        try {
            (playerView.viewModel as VideoPlayerViewModel).handleDoubleTapForward()
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }

    fun onDoubleTapBack() {
        val playerView = playerUi.listener as VideosPlayerView
        try {
            (playerView.viewModel as VideoPlayerViewModel).handleDoubleTapBack()
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }
}
