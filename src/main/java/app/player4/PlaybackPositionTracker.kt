/*
 * Tracks the playback position and play/pause transitions of the VideoView's ExoPlayer and reports
 * them to eventSink on the UI thread. getPlaybackPosition returns milliseconds. For HLS this is
 * the player position minus the current period's offset in its window. Otherwise it is the player
 * position plus how far window 0's start has moved since the first reading. Play/pause changes
 * seen while the player is ready post a StateChangeTask. While playing, a 250 ms Timer runs
 * PingCallback and replaces any earlier timer, and pausing cancels it. Nothing is reported until
 * eventSink is set.
 */
package app.player4

import com.brightcove.player.model.DeliveryType
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import events.EventSink
import java.util.Timer

internal class PlaybackPositionTracker(private val videoController: VideoView) : Player.Listener {
    var baseWindowStart = 0L
    var windowStart = 0L
    var wasPaused = false
    var eventSink: EventSink? = null
    var lastState: Int = 1
    var positionTimer : Timer? = null

    fun getPlaybackPosition(): Long {
        var playbackCompensation = (videoController.exoPlayer?.currentPosition ?: 0L)
        val timeline = videoController.exoPlayer?.currentTimeline

        if (videoController.deliveryType == DeliveryType.HLS) {
            if (!(timeline == null || timeline.isEmpty) && videoController.exoPlayer != null) {
                val currentPeriod = videoController.exoPlayer!!.currentPeriodIndex
                val period = timeline.getPeriod(currentPeriod, Timeline.Period())
                val positionInWindowMs = period.positionInWindowMs
                playbackCompensation -= positionInWindowMs
            }
            return playbackCompensation
        } else if (timeline == null || timeline.isEmpty) {
            return windowStart - baseWindowStart + playbackCompensation
        } else {
            val window = Timeline.Window()
            timeline.getWindow(0, window)

            // baseWindowStart is latched from the first non-empty timeline, with 0 meaning unset.
            // A window start moving from 1000000 to 1030000 at player position 5000 gives 30000 +
            // 5000 = 35000.
            if (baseWindowStart == 0L) {
                baseWindowStart = window.windowStartTimeMs
            }

            windowStart = window.windowStartTimeMs
            return windowStart - baseWindowStart + playbackCompensation
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        eventSink?.also { eventSink ->
            val exoPlayer = videoController.exoPlayer
            if (exoPlayer != null && exoPlayer.playbackState == Player.STATE_READY) {
                val state: Int

                if (exoPlayer.playWhenReady) {
                    if (wasPaused) {
                        wasPaused = false
                        state = 5
                    } else {
                        state = 2
                    }
                } else {
                    wasPaused = true
                    state = 4
                }

                UiThreadUtil.runOnUiThread(StateChangeTask(eventSink, state, this))

                if (state != 2 && state != 5) {
                    positionTimer?.cancel()
                    positionTimer = null
                } else {
                    positionTimer?.cancel()
                    positionTimer = null

                    val timer = Timer()
                    positionTimer = timer
                    timer.schedule(PingCallback(0, this), 0, 250L)
                }
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState != Player.STATE_IDLE) {
            eventSink?.let {
                UiThreadUtil.runOnUiThread(StateChangeTask(this, playbackState, it))
            }
        }
    }
}
