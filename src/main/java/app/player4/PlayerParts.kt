package app.player4

import android.view.View
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.exoplayer2.ExoPlayer
import events.EventSink
import playeradapter.BaseAdapter
import java.util.TimerTask

/** The player listener held by the controller: bitrate and ID3 beacons, through a weak reference. */
typealias WeakEventHandler = MetadataTrackListener

/** The controller's ExoPlayer, null while the display has none. */
val VideoView.exoPlayer: ExoPlayer?
    get() = getExoPlayer()

/** Reads the player's flag; setting it goes through [VideoView.setPlayWhenReady]. */
var VideoView.playWhenReady: Boolean
    get() = getExoPlayer()?.playWhenReady ?: false
    set(value) = setPlayWhenReady(value)

/**
 * When the system bars come back while the player is shown, the immersive flags are put back
 * after [DELAY_MS].
 */
class SystemUiVisibilityListener(private val controller: VideoView) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0) {
            controller.scheduleOrientationUpdate(DELAY_MS)
        }
    }

    private companion object {
        const val DELAY_MS = 3000L
    }
}

/** Hands a play/pause code ("state") to the sink, with the tracker's position at that moment. */
internal class StateChangeTask(
    private val eventSink: EventSink,
    private val state: Int,
    private val tracker: PlaybackPositionTracker,
    private val key: String = "state"
) : Runnable {
    /** The player's own playback state, handed on as "playbackState". */
    constructor(tracker: PlaybackPositionTracker, playbackState: Int, eventSink: EventSink) :
        this(eventSink, playbackState, tracker, "playbackState")

    override fun run() {
        eventSink.success(mapOf(key to state, "position" to tracker.getPlaybackPosition()))
    }
}

/** The tracker's position poll (kind 0): each tick reports the position on the UI thread. */
internal class PingCallback(private val kind: Int, private val tracker: PlaybackPositionTracker) : TimerTask() {
    override fun run() {
        UiThreadUtil.runOnUiThread {
            tracker.eventSink?.success(mapOf("position" to tracker.getPlaybackPosition()))
        }
    }
}

/** The content's adapter hears that the player stopped; with [sendStop] the view is closed. */
fun BaseAdapter.notifyStopped(sendStop: Boolean) {
    if (sendStop) stop()
}
