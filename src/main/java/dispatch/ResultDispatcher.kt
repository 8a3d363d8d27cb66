package dispatch

import ad.session.AbstractSession
import ad.session.ResultCallback
import ad.session.ServerSideAdSession
import app.interop.MultiAdapter
import com.facebook.react.bridge.UiThreadUtil
import events.EventSink
import app.player4.AnalyticsObserver
import app.player4.PlaybackPositionTracker
import app.player4.VideoView
import logging.ErrorReporter
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Takes a proxy session's result for [target], told apart by [kind]. Kind 1 is the player's
 * server-side session: an active one becomes the player's ad session, with the player's ad
 * analytics observing it and a position tracker on the player feeding it; a failed one is
 * reported with its error code.
 */
class ResultDispatcher(private val target: Any, private val kind: Int) : ResultCallback {
    fun dispatch(item: MultiAdapter) = onResult(item)

    override fun onResult(item: MultiAdapter) {
        when (kind) {
            1 -> {
                val controller = target as VideoView
                val session = item.delegate as? AbstractSession
                if (session is ServerSideAdSession && session.state == 2) {
                    controller.yoAdSession = session
                    @Suppress("UNCHECKED_CAST")
                    (session.analytics.editor as CopyOnWriteArraySet<AnalyticsObserver>).add(AnalyticsObserver(controller))
                    // From now on the player's play/pause codes and polled playhead drive the
                    // session; stop() takes the tracker off the player.
                    val tracker = PlaybackPositionTracker(controller)
                    tracker.eventSink = EventSink { event ->
                        val report = event as Map<*, *>
                        val position = report["position"] as Long
                        val state = report["state"] as Int?
                        if (state != null) session.onPlayerEvent(state, position)
                        else if ("playbackState" !in report) session.updatePosition(position)
                    }
                    controller.proxySession = tracker
                    UiThreadUtil.runOnUiThread {
                        controller.getExoPlayer()?.let { player ->
                            player.addListener(tracker)
                            // A player that already plays (the session came with its first request) starts it now.
                            if (player.playWhenReady) tracker.onPlayWhenReadyChanged(true, 1)
                        }
                    }
                } else {
                    ErrorReporter.tag("VELNODEX-YoAdManager")
                        .error(Throwable("Ad session failed: ${session?.errorCode}"))
                }
            }
        }
    }
}
