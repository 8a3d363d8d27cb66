/*
 * Maps player SDK events to VideoEvent values and updates the VideoView's playback, caption and
 * picture-in-picture state from them. Each event is then forwarded as a map of type, properties
 * and closedCaptionsShown to the view, and to the tracking plugin when tracking is enabled. Fields
 * carry state between events: ad_sequence_enter keeps its event for later ad_paused data, and
 * ad_start sums ad durations into adOffset. An ad_enter map waits for the next ad_sequence_enter
 * unless in picture-in-picture, and one pause after ready_to_play is swallowed. Types that match
 * no VideoEvent rawValue are dropped after the keyguard and naming steps.
 */
package app.player4

import android.app.KeyguardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import app.video.vmap.VideoEvent
import com.brightcove.iabparser.vast.Linear
import com.brightcove.iabparser.vmap.VMAP
import com.brightcove.player.captioning.BrightcoveCaptionFormat
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.brightcove.ssai.R
import com.brightcove.ssai.timeline.Timeline
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.lorririo.MainActivity
import com.lorririo.modules.PictureInPictureManager
import com.lorririo.modules.tracking.Tracking
import app.player.tracking.VideoTrackingPlugin
import logging.ErrorReporter
import analytics.RawValueEnum
import app.hauler.HaulerUtils

class VideoEventListener(
    private val videoController: VideoView
) : EventListener {
    /**
     * Resolved once at construction and may be null, so uses of videoView check it.
     */
    private val videoView = videoController.ensureBcovView()

    private var pendingEvent: Event? = null
    private var pendingParams: WritableMap? = null
    private var adOffset = 0
    private var playheadPosition = 0
    private var progressed = false
    private var timeline: Timeline? = null
    private var ignoreNextStop = false

    override fun processEvent(event: Event) {
        // A play while the keyguard is locked, or with no MainActivity instance, is paused at
        // once, but the event is still processed and forwarded below.
        if (event.type == "play") {
            val activity = MainActivity.instance
            if (activity != null) {
                val keyguardManager = (activity as MainActivity).getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                if (keyguardManager.isKeyguardLocked) {
                    videoController.pause()
                }
            } else {
                videoController.pause()
            }
        }

        videoView?.let {
            val video = it.videoDisplay?.currentVideo
            // Name and id are filled only when the video has properties but no name yet, so later
            // events never overwrite them.
            if (video?.properties != null && video.properties["name"] == null) {
                video.properties["name"] = videoController.videoName
                video.properties["id"] = videoController.sourceUrl
            }
        }

        val type = event.type
        val videoEvent = VideoEvent.values().firstOrNull { it.rawValue.equals(type, ignoreCase = true) } ?: return
        when (videoEvent) {
            VideoEvent.video_start -> {
                val exoPlayer = videoController.exoPlayer
                // Turns ExoPlayer's playWhenReady back on unless the view's paused flag is set.
                if (exoPlayer != null && !exoPlayer.playWhenReady && !videoController.paused) {
                    exoPlayer.playWhenReady = true
                }

                if (videoController.loaded) {
                    videoController.stop()
                } else if (videoController.hasReferenceId) {
                    videoController.playWhenReady = true
                }

                // Once a checkpoint has passed with a positive playhead, video_start returns here
                // unforwarded until didFinishPlayback resets progressed.
                if (progressed) return
            }
            VideoEvent.loaded -> {
                if (videoView != null) {
                    videoView.currentVideo?.let { video ->
                        videoController.source?.let { source ->
                            val src = source.b as ReadableMap
                            // A license_url inside the source's licenses map is copied into the
                            // video properties as defaultUrl, and missing keys leave the
                            // properties unchanged.
                            val licenses = if (src.hasKey("licenses")) src.getMap("licenses") else null
                            var defaultUrl: String? = null
                            if (licenses != null && licenses.hasKey("license_url")) {
                                defaultUrl = licenses.getString("license_url")
                            }
                            defaultUrl?.let { url ->
                                video.properties["defaultUrl"] = url
                            }
                        }
                    }
                }
            }
            VideoEvent.ready_to_play -> {
                // For a loaded view ready_to_play only stops playback. Otherwise it joins
                // tracking, sets the volume, attaches the weak event handler, starts the SDK view
                // and clears source.
                if (videoController.loaded) {
                    videoController.stop()
                } else {
                    // Holds back the next pause event. Every other pause is sent.
                    ignoreNextStop = true

                    if (videoController.trackingEnabled) {
                        (Tracking.trackers[RawValueEnum.NPAW]?.handle as VideoTrackingPlugin).join()
                    }

                    if (videoController.hasReferenceId) {
                        videoController.playWhenReady = true
                    }

                    // Volume is 0 when playerReady is set and 1 otherwise.
                    videoController.exoPlayer?.audioComponent?.setVolume(if (videoController.playerReady) 0.0f else 1.0f)
                    // The handler is added to the ExoPlayer of the view its own weak reference
                    // points to, and only while that view is alive.
                    videoController.weakEventHandler?.also { handler ->
                        handler.videoControllerRef.get()?.exoPlayer?.addListener(handler)
                    }

                    videoController.ensureBcovView().start()
                    videoController.source = null
                }
            }
            VideoEvent.play -> {
                if (videoView?.playbackController?.isAdsDisabled == true) {
                    videoView.playbackController?.isAdsDisabled = false
                }
                videoController.playWhenReady = true
            }
            VideoEvent.closedCaption_status_change -> {
                videoController.ensureBcovView().closedCaptioningController?.let {
                    // pendingPlay follows the current captioning state before the caption style is
                    // refreshed.
                    videoController.pendingPlay = it.isCaptioningEnabled
                }
                videoController.updateCaptionStyle()
            }
            VideoEvent.playback_duration_changed -> {
                playheadPosition = event.getIntegerProperty("playheadPosition")
                // In picture-in-picture the playhead is still recorded, but nothing is forwarded.
                if (videoController.inPictureInPicture) {
                    return
                }
            }
            VideoEvent.progressCheckpoint -> {
                if (playheadPosition > 0) {
                    progressed = true
                }
            }
            VideoEvent.pause -> {
                // The single pause that follows ready_to_play is not forwarded.
                if (ignoreNextStop) {
                    ignoreNextStop = false
                    return
                }
            }
            VideoEvent.didFinishPlayback -> {
                progressed = false
                playheadPosition = 0
            }
            VideoEvent.setVmap -> {
                val vmap = event.properties["vmapResponse"] as? VMAP

                val timedTextUrls = (vmap?.extensions?.timedTextURLList) ?: ArrayList()
                if (timedTextUrls.isNotEmpty() && videoView != null) {
                    // Only the first timed-text URL is added, as a WebVTT caption source in its
                    // language.
                    videoView.addSubtitleSource(Uri.parse(timedTextUrls[0].url), BrightcoveCaptionFormat.createCaptionFormat("text/vtt", timedTextUrls[0].languageCode))
                }
                // A positive start position holds playback and seeks there, and resetting it to
                // -1.0 makes the seek happen once.
                val startPos = videoController.startPosition
                if (startPos > 0) {
                    videoController.playWhenReady = false
                    videoController.seekTo2(startPos, true)
                    videoController.startPosition = -1.0
                }

                timeline = event.properties["vmapTimeline"] as? Timeline

                videoController.lastProcessTime = 0L

                // A deferred prepare takes priority over starting playback, and lastProcessTime is
                // reset either way.
                if (videoController.pendingProcess) {
                    videoController.pendingProcess = false
                    videoController.prepareSource()
                } else {
                    videoController.play()
                }
            }
            VideoEvent.enterPictureInPicture -> {
                videoController.inPictureInPicture = true

                PictureInPictureManager.instance?.setPipParams(videoController.pipEnabled, videoController.pipActive, true)

                // Entering picture-in-picture resets adOffset and hides the ad countdown's parent
                // and the caption view. A view that can't be found is only logged as a warning.
                adOffset = 0
                val adCountdown = videoView?.findViewById<View>(R.id.text_ad_countdown)
                val l = adCountdown?.parent as? ViewGroup
                if (l != null) {
                    l.visibility = View.GONE
                } else {
                    ErrorReporter.tag("Vidora-WARNING").warn(null, "Can not find R.id.text_ad_countdown, Brightcove SDK might changed the AdInfoOverlay.")
                }
                val cc = videoView?.closedCaptioningView
                if (cc != null) {
                    cc.visibility = View.INVISIBLE
                } else {
                    ErrorReporter.tag("Vidora-WARNING").warn(null, "Can not find closedCaptioningView, Brightcove SDK might has changed.")
                }
            }
            VideoEvent.exitPictureInPicture -> {
                videoController.inPictureInPicture = false

                PictureInPictureManager.instance?.setPipParams(videoController.pipEnabled, videoController.pipActive, false)
                // Leaving picture-in-picture drops any held ad_enter map, so that map is never
                // sent.
                pendingParams = null

                val cc = videoView?.closedCaptioningView
                if (cc != null) {
                    cc.visibility = View.VISIBLE
                } else {
                    ErrorReporter.tag("Vidora-WARNING").warn(null, "Can not find closedCaptioningView, Brightcove SDK might has changed.")
                }
            }
            VideoEvent.ad_sequence_enter -> {
                pendingEvent = event
            }
            VideoEvent.ad_start -> {
                val vastLinear = event.properties["vastLinear"] as? Linear
                pendingEvent = null
                // ad_start also clears the held sequence event, so a later ad_paused gets empty
                // properties. An ad without linear data adds 0 to adOffset.
                adOffset += vastLinear?.durationAsPosition ?: 0
            }
            else -> {}
        }

        val data: WritableMap? = when (videoEvent) {
            VideoEvent.playback_duration_changed -> {
                if (videoView != null) {
                    // Content position in seconds, with inserted ads left out when a timeline is known
                    val currentPosition = videoView.currentPosition
                    // If the timeline maps 95000 ms to 65000 ms of content, progress is 65.
                    // Without a timeline it is 95.
                    val progress = (timeline?.getContentPlayheadPosition(currentPosition.toLong())?.toInt() ?: currentPosition) / 1000
                    HaulerUtils.toWritableMap(mapOf("progress" to progress)) ?: Arguments.createMap()
                } else {
                    Arguments.createMap()
                }
            }
            VideoEvent.ad_paused -> {
                val adEvent = pendingEvent
                if (adEvent != null) {
                    // Progress is reported relative to the ads already played in the sequence
                    val position = event.properties["progressBarPlayheadPosition"] as? Int ?: 0
                    // The position minus adOffset, for example 45000 - 30000 = 15000, is written
                    // into the held event, which then supplies the params.
                    adEvent.properties?.put("progressBarPlayheadPosition", position - adOffset)
                    videoEvent.buildParams(adEvent) ?: Arguments.createMap()
                } else {
                    Arguments.createMap()
                }
            }
            else -> videoEvent.buildParams(event)
        }

        // combined is copied before data is nested into map, and it is what the tracking plugin
        // receives.
        val combined = data!!.copy()
        val map = HaulerUtils.toWritableMap(
            mapOf(
                "type" to videoEvent.description
            )
        )
        map.putMap("properties", data)
        videoView?.closedCaptioningController?.let {
            map.putBoolean(
                "closedCaptionsShown",
                it.isCaptioningEnabled
            )
        }

        // An ad_enter outside picture-in-picture is held and sent right after the next
        // ad_sequence_enter map, so the view sees the sequence entry first.
        if (videoEvent == VideoEvent.ad_enter && !videoController.inPictureInPicture) {
            pendingParams = map
        } else {
            videoController.sendPlayerEvent(map)
            if (videoEvent == VideoEvent.ad_sequence_enter) {
                pendingParams?.let {
                    videoController.sendPlayerEvent(it)
                    pendingParams = null
                }
            }
        }

        if (videoController.trackingEnabled) {
            (Tracking.trackers[RawValueEnum.NPAW]?.handle as VideoTrackingPlugin).handleEvent(videoEvent, combined)
        }
    }
}
