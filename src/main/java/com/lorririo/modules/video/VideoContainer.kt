/*
 * Manages the native video view for React Native. createViewInstance builds a VideoView, takes its
 * BrightcoveVideoView and publishes both through companion fields shared with Controls and
 * VideoContainerModule. Props are copied onto the view's videoController. setSource only flags a
 * change, and onAfterUpdateTransaction, which runs after a batch of props is applied, calls
 * prepareSource once and clears the flag. Dropping a view calls startIfAttached and clears the
 * shared fields only when the dropped view is the current one.
 */
package com.lorririo.modules.video

import android.view.View
import app.player4.BrightcoveVideoView
import app.player4.VideoView
import app.player4.exoPlayer
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import io.branch.referral.s_2

class VideoContainer: SimpleViewManager<BrightcoveVideoView>() {
    companion object {
        private const val REACT_CLASS = "VideoContainer"
        /**
         * Written by VideoContainerModule.resolveView from a JS view tag.
         */
        var obstructionView: View? = null
        /**
         * These point at the most recently created view, and a later instance replaces them.
         */
        var videoController: VideoView? = null
        var current: BrightcoveVideoView? = null
    }

    /**
     * This flag belongs to the manager, not to a view. Any view's source prop sets it, and the
     * next onAfterUpdateTransaction consumes it.
     */
    var isSourceChanged: Boolean = false
    /**
     * When true, the superclass transaction hook is skipped, but source preparation still runs.
     */
    var isUnitTestRunning: Boolean = false

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(context: ThemedReactContext): BrightcoveVideoView {
        val player = VideoView(context)
        videoController = player
        return player.ensureBcovView().also {
            current = it
        }
    }

    override fun onAfterUpdateTransaction(view: BrightcoveVideoView) {
        isUnitTestRunning.let { isUnitTestRunning ->
            if (!isUnitTestRunning) {
                super.onAfterUpdateTransaction(view)
            }
        }
        isSourceChanged.let { isSourceChanged ->
            if (isSourceChanged) {
                view.videoController.prepareSource()
                // Reset so that later prop batches without a new source don't prepare it again.
                this.isSourceChanged = false
            }
        }
    }

    override fun onDropViewInstance(view: BrightcoveVideoView) {
        view.videoController.startIfAttached()
        current?.let {
            // This guard stops an older view's drop from clearing references that belong to a
            // newer view.
            if (current == view) {
                current = null
                videoController = null
            }
        }
        super.onDropViewInstance(view)
    }

    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
        // Maps the native "playerEvent" to the JS bubbling prop onLifecycleEvent.
        return mapOf(
            "playerEvent" to mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onLifecycleEvent"))
        )
    }

    @ReactProp(name = "data")
    fun setData(view: BrightcoveVideoView, data: ReadableMap?) {
        // Accepted from JS but not used
    }

    @ReactProp(name = "accountId")
    fun setAccountId(view: BrightcoveVideoView, accountId: String) {
        view.videoController.accountId = accountId
    }

    @ReactProp(name = "policyKey")
    fun setPolicyKey(view: BrightcoveVideoView, policyKey: String) {
        view.videoController.policyKey = policyKey
    }

    @ReactProp(name = "source")
    fun setSource(view: BrightcoveVideoView, source: ReadableMap?) {
        // The flag is set even when source is null, so prepareSource still runs on the next
        // transaction.
        isSourceChanged = true
        source?.let {
            view.videoController.source = s_2(it, 29)
        }
    }

    @ReactProp(name = "pipReady")
    fun setPipReady(view: BrightcoveVideoView, pipEnabled: Boolean) {
        view.videoController.pipEnabled = pipEnabled
    }

    @ReactProp(name = "isMuted")
    fun setIsMuted(view: BrightcoveVideoView, isMuted: Boolean) {
        val playbackService = view.videoController
        // isMuted is stored in playerReady, which then picks the volume: true gives 0.0 and false
        // gives 1.0. Nothing changes if the ExoPlayer or its audio component is null.
        playbackService.playerReady = isMuted
        playbackService.exoPlayer?.audioComponent?.volume = if (playbackService.playerReady) 0.0f else 1.0f
    }

    @ReactProp(name = "isClosed")
    fun setIsClosed(view: BrightcoveVideoView, isClosed: Boolean) {
        if (isClosed) {
            view.videoController.startIfAttached()
        }
    }

    @ReactProp(name = "storedSeekToTime")
    fun setStoredSeekToTime(view: BrightcoveVideoView, storedSeekToTime: Double) {
        // The stored time applies only before playback has advanced. Once currentPosition is above
        // 0, the prop is ignored.
        if (view.currentPosition <= 0) {
            view.videoController.startPosition = storedSeekToTime
        }
    }

    @ReactProp(name = "isNpawEnabled")
    fun setIsNpawEnabled(view: BrightcoveVideoView, isNpawEnabled: Boolean) {
        view.videoController.trackingEnabled = isNpawEnabled
    }

    @ReactProp(name = "seekToTime")
    fun setSeekToTime(view: BrightcoveVideoView, dict: ReadableMap?) {
        dict?.let {
            // A missing or non-numeric time falls back to -1.0 and a missing adsDisabled to false,
            // and both are still passed to seekTo2.
            val time = try {
                it.getDouble("time")
            } catch (e: Exception) {
                -1.0
            }
            val adsDisabled = try {
                it.getBoolean("adsDisabled")
            } catch (e: Exception) {
                false
            }
            view.videoController.seekTo2(time, adsDisabled)
        }
    }

    @ReactProp(name = "velnodexSDKEnabled")
    fun setVelnodexSDKEnabled(view: BrightcoveVideoView, velnodexSDKEnabled: Boolean) {
        view.videoController.velnodexEnabled = velnodexSDKEnabled
    }

    @ReactProp(name = "preferredBitRate")
    fun setPreferredBitRate(view: BrightcoveVideoView, preferredBitRate: Double) {
        val playbackService = view.videoController
        // The bitrate is truncated to an Int and kept in retryCount, for example 2500000.9 becomes
        // 2500000. It is applied as the peak bitrate only when the display is an
        // ExoPlayerVideoDisplayComponent.
        playbackService.retryCount = preferredBitRate.toInt()
        val videoDisplay = playbackService.ensureBcovView().videoDisplay
        (videoDisplay as? ExoPlayerVideoDisplayComponent)?.setPeakBitrate(playbackService.retryCount)
    }
}
