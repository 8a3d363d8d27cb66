/*
 * Turns player events into messages for the React side and adjusts playback as they arrive.
 * processEvent maps each event type to a VideoEvent and drops unknown types and throttled repeats.
 * It then runs per-type side effects on the VideoView, such as ad state, seeking or playing after
 * an advance, and playing after a source is set. Finally it builds a map with the type, optional
 * properties and caption state and passes it to onReceiveNativeEvent. Ad state is kept across
 * calls: ad_sequence_enter resets the elapsed ad time, ad_enter stores the current ad event and
 * ad_exit adds its linear duration. setSession links the ExoPlayer state listener and the metadata
 * listener to a live session.
 */
package com.lorririo.modules.video.VideoView

import android.view.View
import com.brightcove.iab.vast.Linear
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.brightcove.player.view.BrightcoveSurfaceView
import com.facebook.react.bridge.WritableMap
import com.lorririo.getWriteableMap
import com.lorririo.modules.tracking.providers.mux.Mux
import com.lorririo.modules.video.VideoContainer
import com.lorririo.modules.video.VideoEvent
import com.velnodex.android.hls.analytic.SessionLive

class MediaEventListener(val player: VideoView): EventListener {
    private var playerEventListener: PlayerEventListener?
    private val metadataListener: MetadataListener
    private var didSetSource = false
    /**
     * Sum of the linear durations of ads already finished in the current ad sequence. It is reset
     * on ad_sequence_enter and subtracted from the playhead for ad_progress.
     */
    private var adSlotElaspedTime = 0
    /**
     * Event of the ad now playing, set on ad_enter and cleared on ad_exit; ad_progress reports
     * through its properties.
     */
    private var adEvent: Event? = null
    /**
     * Per-event caps: each listed event is forwarded at most once for this listener's life, since
     * the counts are never reset.
     */
    private val throttles: Map<VideoEvent, EventThrottle>

    init {
        this.playerEventListener = PlayerEventListener(player)
        this.metadataListener = MetadataListener()
        this.throttles = mapOf(VideoEvent.did_advance to EventThrottle(1), VideoEvent.ad_data_ready to EventThrottle(1), VideoEvent.did_set_source to EventThrottle(1))

        // The metadata listener is attached only when the display is ExoPlayer-based; otherwise no
        // timed metadata reaches its source.
        if (this.player.videoDisplay is ExoPlayerVideoDisplayComponent) {
            (this.player.videoDisplay as ExoPlayerVideoDisplayComponent).setMetadataListener(this.metadataListener)
        }
    }

    fun setSession(session: SessionLive) {
        // If exoPlayer is null the state listener is not added, yet the session still gets both
        // sources.
        this.player.exoPlayer?.addListener(this.playerEventListener!!)
        session.setPlayerStateSource(this.playerEventListener?.mPlayerStateSource)
        session.setTimedMetadataSource(this.metadataListener.mMetadataSource)
    }

    // Hides the ad info overlay if it is showing.
    fun onAdvertisingVisible() {
        var adContainer = VideoContainer.current ?: return
        // The overlay is looked for only at child index 2, so fewer than three children means
        // there is nothing to hide.
        if (adContainer.childCount < 3) return

        val ad: View = adContainer.getChildAt(2)
        val description: String = ad.toString()
        // The overlay is matched by the view's toString text, not by its type.
        if (!description.contains("AdInfoOverlayManager")) return

        if (ad.visibility != View.GONE) {
            ad.visibility = View.GONE
        }
    }

    override fun processEvent(event: Event) {
        // Name and id are filled only when the video has no name yet, so values already present
        // stay.
        this.player.videoDisplay?.currentVideo?.properties?.let {
            if (it["name"] == null) {
                it["name"] = this.player.name
                it["id"] = this.player.brightcoveId
            }
        }

        // Event types with no VideoEvent match are ignored and nothing is sent.
        var videoEvent = VideoEvent.init(event.type) ?: return

        // The count rises before the event is handled, so with a limit of 1 the first event passes
        // and every later one returns here.
        this.throttles[videoEvent]?.let {
            if (it.fulfilled) {
                return
            }
            ++it.transactions
        }

        // A play that arrives while paused for casting is turned into a pause and the flag is
        // cleared; the play event is still forwarded.
        if (videoEvent == VideoEvent.play && this.player.pauseByCasting) {
            this.player.pauseContent()
            this.player.pauseByCasting = false
        }

        var description: String = videoEvent.description;

        when (videoEvent) {
            VideoEvent.progress -> {
                var surfaceView = this.player.videoDisplay.renderView as? BrightcoveSurfaceView
                // This runs on every progress event for as long as the surface view still has a
                // background.
                if (surfaceView?.background != null) {
                    (this.player.videoDisplay.renderView as BrightcoveSurfaceView).background = null
                }
            }
            VideoEvent.ad_sequence_enter -> {
                this.player.isAdPlaying = true
                this.adSlotElaspedTime = 0
            }
            VideoEvent.ad_enter -> {
                this.adEvent = event
            }
            VideoEvent.ad_exit -> {
                val linear: Linear? = event.properties["vastLinear"] as? Linear
                this.adEvent = null
                this.adSlotElaspedTime += linear?.durationAsPosition ?: 0
            }
            VideoEvent.ad_sequence_exit -> {
                this.player.isAdPlaying = false
            }
            VideoEvent.did_advance -> {
                // After an advance, a pending close stops the player. A stored seek time above
                // zero seeks there with playback held and then resets it to -1. Otherwise playback
                // starts.
                if (this.player.isClosedTriggered) {
                    this.player.stop()
                } else if (this.player.storedSeekToTime > 0) {
                    this.player.exoPlayer?.playWhenReady = false
                    this.player.seek(this.player.storedSeekToTime.toInt(), true)
                    this.player.storedSeekToTime = -1.0
                } else {
                    this.player.exoPlayer?.playWhenReady = true
                }
            }
            VideoEvent.set_source -> {
                if (this.player.licenseUri != null) {
                    var properties = this.player.currentVideo.properties
                    properties["defaultUrl"] = this.player.licenseUri
                }
            }
            VideoEvent.did_set_source -> {
                if (this.player.isClosedTriggered) {
                    this.player.stop()
                } else {
                    this.didSetSource = true
                    Mux.shared?.dispatchLocal(this.player.reactContext?.currentActivity?.applicationContext)
                    this.player.exoPlayer?.playWhenReady = true
                    this.player.play()
                }
            }
            VideoEvent.stop_request -> {
                // stop_request is forwarded only after a source was set; otherwise the method
                // returns before sending anything.
                if (!didSetSource) return
                this.didSetSource = false
            }
            VideoEvent.did_seek -> {
                // A seek done while ads are disabled re-enables ads and resumes playback.
                if (this.player.playbackController.isAdsDisabled) {
                    this.player.playbackController.isAdsDisabled = false
                    this.player.exoPlayer?.playWhenReady = true
                    this.player.play()
                }
            }
            else -> {}
        }


        var properties: WritableMap? = when (videoEvent) {
            VideoEvent.ad_progress -> {
                val elaspedPosition: Int = event.properties["playheadPosition"] as? Int ?: 0
                // E.g. playhead 40000 after ads of 15000 and 20000 gives 5000. Without a current
                // ad from ad_enter, nothing is sent for ad_progress.
                this.adEvent?.properties?.let { it["playheadPosition"] = (elaspedPosition - this.adSlotElaspedTime) }
                onAdvertisingVisible()
                videoEvent.properties(this.adEvent ?: return)
            }
            VideoEvent.progress -> {
                // Progress is not reported while an ad plays; the value sent is the current
                // position divided by 1000.
                if (this.player.isAdPlaying) return
                getWriteableMap(mapOf("progress" to this.player.currentPosition/1000))
            }
            else -> videoEvent.properties(event)
        }

        // The message always carries the type; properties and closedCaptionsShown are added only
        // when present.
        val params: WritableMap = getWriteableMap(mapOf("type" to description))
        properties?.let { params.putMap("properties", it) }

        this.player.closedCaptioningController?.let { ccc ->
            params.putBoolean("closedCaptionsShown", ccc.isCaptioningEnabled)
        }

        this.player.onReceiveNativeEvent(params);
    }

    /**
     * fulfilled turns true once transactions reaches limit; processEvent checks it before
     * incrementing.
     */
    private class EventThrottle(val limit: Int) {
        var transactions = 0

        val fulfilled: Boolean
            get() = this.transactions == limit
    }
}
