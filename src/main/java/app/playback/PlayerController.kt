/*
 * Holds a player instance and a set of nullable slots for jobs, holders and state, which other
 * code assigns. Its methods load media into the player. They also wrap player calls so that any
 * throwable goes to the SDK's global catcher instead of propagating.
 */
package app.playback

import V1.MediaItem
import V1.n
import com.ixsafen.blazesdk.shared.BlazeSDK
import playables.Playable
import playables.PlayableContent
import kotlinx.coroutines.Job

internal class PlayerController(
    val player: n
) {
    var nativePlayer: Job? = null
    var eventSink: PlayerMode? = null
    var listenerRegistry: Job? = null
    var playbackState: PlaybackState? = null
    var errorReporter: ErrorReporter? = null
    var eventSource: AppContext? = null
    var scope: VideoViewHolder? = null
    var backgroundScope: BackgroundViewHolder? = null

    /** Gives the player [playable]'s media (its id, and its length when the video names one) and readies it. */
    fun prepare(playable: Playable) {
        // Non-video content or a missing duration gives 0.0 seconds. A 12.5 s video gives a length
        // of 12500 ms.
        val seconds = (playable.content as? PlayableContent.Video)?.video?.duration ?: 0.0
        player.setMediaItem(MediaItem(playable.id, (seconds * 1000).toLong()))
        player.prepare()
    }

    fun seekTo(durationMs: Long) {
        try {
            player.j(
                durationMs,
                5
            )
        } catch (t: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(t, null)
        }
    }

    fun isPlaying(): Boolean {
        // The result stays false when the player call throws, so a failure reads as not playing.
        var result = false
        try {
            result = player.h()
        } catch (t: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(t, null)
        }
        return result
    }
}
