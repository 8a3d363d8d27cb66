/*
 * Forwards time bar scrubbing on a moments holder to the player: moves seek the player controller
 * directly, and start and stop report the seek range to the view model. Each callback reaches the
 * view model through the holder's listener, which must be a MomentsFragment, and sends any failure
 * to the SDK's global catcher.
 */
package app.blaze.moments

import com.ixsafen.blazesdk.shared.BlazeSDK
import playback.BaseViewModel
import app.blaze.dispatch.PlayerViewModel
import timebar.TimeBar
import timebar.TimeBarScrubListener

internal class TimeBarListener(private val holder: MomentsPlayerViewHolder) : TimeBarScrubListener {

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        val listener: TouchableListener = holder.listener
        val fragment = listener as MomentsFragment
        try {
            val viewModel: BaseViewModel = fragment.viewModel as PlayerViewModel
            try {
                // Seeks on every move, so playback follows the finger; if there is no player
                // controller nothing happens.
                viewModel.playerController?.seekTo(position)
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        val listener: TouchableListener = holder.listener
        val fragment = listener as MomentsFragment
        try {
            (fragment.viewModel as PlayerViewModel).onSeekStart(position)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, fromUser: Boolean) {
        val listener: TouchableListener = holder.listener
        val fragment = listener as MomentsFragment
        try {
            (fragment.viewModel as PlayerViewModel).onSeekEnd(position, true)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
