package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.shared.BlazeSDK
import app.player3.VideoPlayerViewModel
import kotlin.math.abs

internal class SeekBarListener(val holder: VideoPlayerViewHolder) : S2.H_2 {

    override fun f(timeBar: S2.I_2, position: Long) {
        // Unchecked cast sits outside the try, so a listener that is not a VideosPlayerView throws
        // to the caller.
        val player = holder.listener as VideosPlayerView
        try {
            (player.viewModel as VideoPlayerViewModel).onSeekStarted(position)
        } catch (e: Throwable) {
            // Errors go to the SDK-wide catcher instead of propagating into the time bar.
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    override fun d(timeBar: S2.I_2, position: Long) {
        // Only moves of more than seekThresholdMs from the last applied seek call seekTo. With
        // threshold 500 and last 1000, 1400 is skipped but 1600 seeks.
        if (abs(position - holder.lastSeekPosition) > holder.seekThresholdMs) {
            val player = holder.listener as VideosPlayerView
            try {
                val viewModel = player.viewModel as VideoPlayerViewModel
                try {
                    viewModel.player?.seekTo(position)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(e, null)
                }
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
            }
            // Updated even when seekTo threw, so a failed seek is not retried at the same spot.
            holder.lastSeekPosition = position
        }
    }

    override fun g(timeBar: S2.I_2, position: Long, canceled: Boolean) {
        // The view model's own playingBeforeSeek is passed back along with the final position.
        val player = holder.listener as VideosPlayerView
        try {
            (player.viewModel as VideoPlayerViewModel).onSeekFinished(
                position,
                (player.viewModel as VideoPlayerViewModel).playingBeforeSeek,
            )
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
