package dispatch

import ad.session.AbstractSession
import ad.session.ResultCallback
import ad.session.ServerSideAdSession
import app.interop.MultiAdapter
import app.player4.AnalyticsObserver
import app.player4.VideoView
import logging.ErrorReporter
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Takes a proxy session's result for [target], told apart by [kind]. Kind 1 is the player's
 * server-side session: an active one becomes the player's ad session, with the player's ad
 * analytics observing it; a failed one is reported with its error code.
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
                } else {
                    ErrorReporter.tag("VELNODEX-YoAdManager")
                        .error(Throwable("Ad session failed: ${session?.errorCode}"))
                }
            }
        }
    }
}
