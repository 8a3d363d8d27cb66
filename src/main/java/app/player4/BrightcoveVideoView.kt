/*
 * Extends the Brightcove ExoPlayer view and ties its window lifecycle to the owning controller. At
 * construction it caps buffering when memory is low. Attaching to a window sets up the
 * controller's broadcast receiver, system UI listener, orientation update and picture-in-picture
 * receiver. Detaching tears the same pieces down and resets the controller's load state. The two
 * must stay paired, because detach unregisters what attach registered.
 */
package app.player4

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.view.View
import android.view.Window
import com.brightcove.player.config.LoadControlConfig
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.lorririo.modules.OrientationManager
import com.lorririo.modules.PictureInPictureManager
import utils.CacheEditor

class BrightcoveVideoView(val videoController: app.player4.VideoView, context: Context): BrightcoveExoPlayerVideoView(context) {

    init {
        init(context)

        if (CacheEditor.isMemoryLow()) {
            val config = LoadControlConfig.Builder()
            // Setting both minimum and maximum to 5000 ms holds the buffer at about five seconds
            // instead of letting it range.
            config.setMaxBufferMs(5000)
            config.setMinBufferMs(5000)

            val display = videoDisplay

            // The capped config is applied only to an ExoPlayer display component; any other
            // display keeps its default buffering.
            if (display is ExoPlayerVideoDisplayComponent) {
                display.setLoadControlConfig(config.build())
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        analytics.account = videoController.accountId
        analytics.destination = "bcsdk://com.example.player-reactnative"

        // Falls back to the view's own context when React reports no current activity; with
        // neither, the receiver and system UI steps are skipped but picture-in-picture is still
        // registered.
        val activity = videoController.reactContext.currentActivity ?: context as? Activity
        if (activity != null) {
            // Registered as not exported, so only broadcasts sent from within the app reach the
            // receiver; onDetachedFromWindow unregisters it.
            activity.registerReceiver(videoController.pendingTask, IntentFilter("onConfigurationChanged"), Context.RECEIVER_NOT_EXPORTED)
            val window: Window? = activity.window
            val decorView: View? = window?.decorView
            if (decorView != null) {
                // The saved value also works as a flag: detach only strips the flags and resets
                // orientation when it is non-null.
                videoController.savedSystemUiVisibility = decorView.systemUiVisibility
                decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener(videoController))
            }
            videoController.scheduleOrientationUpdate(0L)
        }

        val mgr = PictureInPictureManager.instance
        mgr?.registerPipActionReceiver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clears source, policy key, account and catalog and drops both flags, so the controller
        // reads as unloaded after detach.
        videoController.source = null
        videoController.policyKey = null
        videoController.accountId = null
        videoController.catalog = null
        videoController.loaded = false
        videoController.paused = false

        val activity = videoController.reactContext.currentActivity ?: context as? Activity
        if (activity != null) {
            try {
                activity.unregisterReceiver(videoController.pendingTask)
            } catch (e: IllegalArgumentException) {
                reporting.CacheEditor.crashlytics()?.recordException(e)
            }
            val window: Window? = activity.window
            val decorView: View? = window?.decorView
            if (decorView != null) {
                // Drops any pending system UI runnable so it cannot fire on the decor view after
                // detach.
                videoController.systemUiRunnable?.let { decorView.removeCallbacks(it) }
                if (videoController.savedSystemUiVisibility != null) {
                    // Clear the immersive sticky and hide navigation flags.
                    decorView.systemUiVisibility = decorView.systemUiVisibility and 0x1002.inv()
                    val orientationManager = OrientationManager.instance
                    orientationManager?.orientationWillChange(null)
                }
                decorView.setOnSystemUiVisibilityChangeListener(null)
            }
        }

        videoController.pendingPlay = false
        closedCaptioningView?.clear()

        // off() runs and the id is cleared only when both an id and an emitter exist; otherwise
        // the id stays set.
        if (videoController.eventListenerId != null) {
            if (videoController.ensureBcovView().eventEmitter != null) {
                videoController.ensureBcovView().eventEmitter!!.off()
                videoController.eventListenerId = null
            }
        }

        videoController.eventListener = null
        val mgr = PictureInPictureManager.instance
        mgr?.unregisterPipActionReceiver()
    }

    override fun setEventEmitter(eventEmitter: EventEmitter) {
        super.setEventEmitter(eventEmitter)

        // The base setter wires up its listeners first, and these four video-still events are then
        // removed from the still display.
        videoStillDisplay?.removeListener("setVideoStill")
        videoStillDisplay?.removeListener("didSetVideoStill")
        videoStillDisplay?.removeListener("didRemoveVideoStill")
        videoStillDisplay?.removeListener("removeVideoStill")
    }
}
