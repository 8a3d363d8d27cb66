/*
 * Turns ExoPlayer state changes into PlayerState notifications and, while playing, polls the
 * playhead every 250 ms on a Timer thread. onPlayerStateChanged drives everything: it emits
 * buffering, stopped, playing and paused events, then starts or stops the poll through
 * addPlayheadObserver and removePlayheadObserver. Every position comes from
 * getPlayerCurrentPosition, which adds ExoPlayer's own position to how far the first timeline
 * window's start has moved since it was first seen. mLastPlaybackState carries the previous state
 * between callbacks, so buffering start and end are each reported once per transition. The
 * adaptive-source callbacks and the other player callbacks are empty and emit nothing.
 */
package com.lorririo.modules.video.VideoView

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSpec
import com.velnodex.hls.player.PlaybackState
import com.velnodex.hls.player.PlayerState
import com.velnodex.util.event.EventSourceImpl

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * Translates ExoPlayer callbacks into Velnodex PlayerState events published through
 * mPlayerStateSource.
 */
class PlayerEventListener(val player: VideoView) : Player.EventListener, AdaptiveMediaSourceEventListener {
    /**
     * Start time of window 0 on the first read. Zero means not yet captured, so a window that
     * really starts at 0 is read again on every call.
     */
    private var mInitialPlayerWindow: Long = 0
    /**
     * Start time of window 0 on the latest read. Subtracting mInitialPlayerWindow from it gives
     * the drift that is added to the playhead.
     */
    private var mCurrentPlayerWindow: Long = 0
    val mPlayerStateSource = EventSourceImpl<PlayerState>()
    /**
     * Previous non-idle state. It lets BUFFERING_START and BUFFERING_END fire only on the edge
     * into or out of buffering.
     */
    private var mLastPlaybackState: Int = Player.STATE_IDLE
    /**
     * Non-null only while a playhead poll is scheduled.
     */
    private var mPlayheadTimer: Timer? = null


    /**
     * Locked because the timer thread and the player callbacks both call this and write the two
     * window fields.
     */
    @Synchronized
    fun getPlayerCurrentPosition(): Long {
        val currentTimeline = player.getExoPlayer()?.currentTimeline

        if (currentTimeline != null) {
            val window = Timeline.Window()
            val wCount = currentTimeline.windowCount
            if (wCount > 0) {
                // Only window 0 is read; any later windows are ignored.
                currentTimeline.getWindow(0, window)

                if (mInitialPlayerWindow == 0L)
                    mInitialPlayerWindow = window.windowStartTimeMs

                mCurrentPlayerWindow = window.windowStartTimeMs
            }
        }

        // Example: a window start first seen as 1,000,000 and now 1,030,000 gives 30,000; with
        // ExoPlayer at 5,000 the result is 35,000 ms. Without a player the position part is 0, so
        // only the drift remains.
        val currentDiff = mCurrentPlayerWindow - mInitialPlayerWindow
        var playheadMS = (player.getExoPlayer()?.getCurrentPosition() ?: 0L) + currentDiff

        return playheadMS
    }

    private fun addPlayheadObserver() {
        // Cancels any earlier timer first, so at most one poll is scheduled at a time.
        removePlayheadObserver()

        mPlayheadTimer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                val currentPosition = getPlayerCurrentPosition()

                // Runs on the Timer's own background thread. Positions above Int.MAX_VALUE ms do
                // not fit the Int and wrap.
                mPlayerStateSource.notify(PlayerState(PlaybackState.PLAYHEAD_UPDATE, currentPosition.toInt(), false))
            }

        }

        // Starts with no delay, then repeats every 250 ms until cancelled.
        mPlayheadTimer?.schedule(timerTask, 0, 250)
    }

    private fun removePlayheadObserver() {
        if (mPlayheadTimer != null) {
            mPlayheadTimer?.cancel()
            mPlayheadTimer = null
        }
    }

    override fun onLoadStarted(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long) {}
    override fun onLoadCanceled(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long, bytesLoaded: Long) {}
    override fun onLoadCompleted(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long, bytesLoaded: Long) {}
    override fun onLoadError(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long, bytesLoaded: Long, error: IOException?, wasCanceled: Boolean) {}
    override fun onUpstreamDiscarded(trackType: Int, mediaStartTimeMs: Long, mediaEndTimeMs: Long) {}
    override fun onDownstreamFormatChanged(trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaTimeMs: Long) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {}
    override fun onSeekProcessed() {}
    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {}
    override fun onPlayerError(error: ExoPlaybackException?) {}
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}


    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Idle stops polling and returns before mLastPlaybackState is written, so the next
        // callback still compares against the state from before idle.
        if(playbackState == Player.STATE_IDLE) {
            removePlayheadObserver()
            return;
        }
        
        // One position read serves every event sent during this call.
        val currentPosition: Int = getPlayerCurrentPosition().toInt()


        when (playbackState) {
            Player.STATE_ENDED -> {
                removePlayheadObserver()
                mPlayerStateSource.notify(PlayerState(PlaybackState.STOPPED, currentPosition, false))
            }
            Player.STATE_BUFFERING -> if (mLastPlaybackState != Player.STATE_BUFFERING)
                mPlayerStateSource.notify(PlayerState(PlaybackState.BUFFERING_START, currentPosition, false))
            // Example: BUFFERING followed by READY with playWhenReady true sends BUFFERING_END,
            // then PLAYING, and starts the timer. A READY callback after READY, as when
            // playWhenReady changes, sends only PLAYING or PAUSED.
            Player.STATE_READY -> if (mLastPlaybackState == Player.STATE_BUFFERING)
                mPlayerStateSource.notify(PlayerState(PlaybackState.BUFFERING_END, currentPosition, false))

        }

        if (playbackState == Player.STATE_READY) {
            var playerState = if (playWhenReady) PlaybackState.PLAYING else PlaybackState.PAUSED;
            mPlayerStateSource.notify(PlayerState(playerState, currentPosition, false))

            // Ready but not playing stops the poll; it restarts on the next READY with
            // playWhenReady set.
            if (playerState == PlaybackState.PLAYING) {
                addPlayheadObserver()
            } else {
                removePlayheadObserver()
            }
        }

        mLastPlaybackState = playbackState
    }

}
