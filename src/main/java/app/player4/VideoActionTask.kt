/*
 * Runs one of three player actions on a controller, picked by an integer code. Stop ends any cast
 * session, clears companion ads, notifies tracking, stops ExoPlayer and the Brightcove view, drops
 * the event handler and emits a "stop" event. Toggle turns closed captions off, or on in English
 * when a video is loaded. Every other code just pauses.
 */
package app.player4

import app.player.tracking.VideoTrackingPlugin
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.framework.CastContext
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.Tracking
import logging.ErrorReporter
import app.hauler.HaulerUtils
import analytics.RawValueEnum

class VideoActionTask(val controller: app.player4.VideoView, val action: Int): Runnable {
    override fun run() {
        when (action) {
            ACTION_STOP_PLAY -> {
                try {
                    // Cast failures are reported under the "Chromecast" tag and do not stop the
                    // rest of the stop sequence.
                    val session = MainApplication.instance?.let { CastContext.getSharedInstance(it.getApplicationContext()) }?.sessionManager?.currentCastSession
                    session?.remoteMediaClient?.stop()
                } catch (e: Throwable) {
                    ErrorReporter.tag("Chromecast").error(e)
                }
                controller.ssaiComponent?.clearCompanionContainers()
                // The cast throws if the NPAW tracker is missing or not a VideoTrackingPlugin;
                // like the throw below, it leaves run() before the player is stopped or the stop
                // event is sent.
                val plugin: VideoTrackingPlugin = Tracking.trackers.get(RawValueEnum.NPAW)?.handle as VideoTrackingPlugin
                val playerPlugin = plugin.getPlayerPlugin()
                if (playerPlugin != null) {
                    playerPlugin.notifyStopped(true)
                } else {
                    throw UninitializedPropertyAccessException("plugin")
                }
                val exoPlayer = controller.exoPlayer
                // Only a player that is not already idle is stopped, and clearing media items then
                // empties its playlist.
                if (exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_IDLE) {
                    exoPlayer.stop()
                    exoPlayer.clearMediaItems()
                }
                controller.ensureBcovView().stopPlayback()
                controller.ensureBcovView().clear()
                val handler = controller.weakEventHandler
                if (handler != null) {
                    UiThreadUtil.runOnUiThread(com.moengage.inapp.internal.html.a_2(handler, 15))
                }
                // The handler is dropped whether or not it was posted.
                controller.weakEventHandler = null
                // The emitted event has the shape {type: "stop", properties: {}}.
                val event = HaulerUtils.toWritableMap(mapOf("type" to "stop"))
                event.putMap("properties", HaulerUtils.toWritableMap(emptyMap<String, Any>()))
                controller.sendPlayerEvent(event)
            }
            ACTION_TOGGLE_FULLTIME_CC -> {
                val bcovView = controller.ensureBcovView()
                val bcovCcView = bcovView.closedCaptioningController
                // Check if CC menu view is not null.
                if (bcovCcView != null) {
                    // pendingPlay ends up true only when captions are switched on; switching them
                    // off, or failing to switch them on, sets it false.
                    var play = false
                    // Check if CC is enabled or not.
                    if (bcovCcView.isCaptioningEnabled) {
                        bcovView.setClosedCaptioningEnabled(false)
                    } else {
                        // Captions need a loaded video; otherwise an error carrying the source
                        // name and vmap is reported and captions stay off.
                        if (bcovView.currentVideo != null) {
                            bcovView.setClosedCaptioningEnabled(true)
                            bcovView.setSubtitleLocale("en")
                            controller.updateCaptionStyle()
                            play = true
                        } else {
                            ErrorReporter.tag("ClosedCaption").error(Throwable("VideoView.currentVideo is null. VideoView.source.name = " + controller.source?.let { it.b as ReadableMap }?.takeIf { map -> map.hasKey("name") }?.getString("name") + ", source.vmap = " + controller.source?.o()))
                        }
                    }
                    controller.pendingPlay = play
                }
            }
            else -> {
                // Pauses by clearing playWhenReady, without stopping or releasing the player.
                val player = controller.exoPlayer
                player?.playWhenReady = false
            }
        }
    }

    companion object {
        /**
         * The toggle uses 0, so every code other than 0 and 1 falls into the pause branch.
         */
        const val ACTION_STOP_PLAY: Int = 1
        const val ACTION_TOGGLE_FULLTIME_CC: Int = 0
    }
}
