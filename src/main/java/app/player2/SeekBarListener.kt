/*
 * Turns seek-bar scrub gestures into seeks: start and stop reach the view model as seek start and
 * user seek end, while moves seek the player controller directly. The holder's lastSeekPosition
 * and seekThresholdMs throttle those moves. Failures in these calls go to the SDK's global
 * throwable catcher instead of leaving the scrub callback.
 */
package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.shared.BlazeSDK
import app.player3.VideoPlayerViewModel
import androidx.media3.ui.TimeBar
import kotlin.math.abs

internal class SeekBarListener(val holder: VideoPlayerViewHolder) : TimeBar.OnScrubListener {

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        val player = holder.listener as VideosPlayerView
        try {
            (player.viewModel as VideoPlayerViewModel).onSeekStart(position)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        // With threshold 500 and last position 1000, a move to 1400 is ignored; a move to 1600
        // seeks.
        if (abs(position - holder.lastSeekPosition) > holder.seekThresholdMs) {
            val player = holder.listener as VideosPlayerView
            try {
                val viewModel = player.viewModel as VideoPlayerViewModel
                try {
                    viewModel.playerController?.seekTo(position)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(e, null)
                }
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
            }
            // Recorded even when the controller is null or the seek threw, so throttling still
            // advances.
            holder.lastSeekPosition = position
        }
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        // The final position ends the seek; a scrub is always the user's.
        val player = holder.listener as VideosPlayerView
        try {
            (player.viewModel as VideoPlayerViewModel).onSeekEnd(
                position,
                true,
            )
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
