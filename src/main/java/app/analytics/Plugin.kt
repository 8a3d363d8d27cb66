package app.analytics

import android.content.Context
import app.anim.AnimationTimer
import playeradapter.BaseAdapter
import playeradapter.EventListener2

/**
 * The analytics plugin of one player: the content adapter set by [setAdapter] reports its events
 * through [PlayerEventListener] as requests of this session, and [timer] pings while a view runs.
 */
class Plugin(context: Context, config: AnalyticsConfig?) : AdSession(context, config) {
    @JvmField val options: AnalyticsConfig? = config
    @JvmField val cdnOptions: AnalyticsConfig? = config

    /** With [initEnabled], the first join of a view sends /init once ([initSent]). */
    @JvmField var initEnabled = false
    @JvmField var initSent = false

    /** Sends /ping every 5 s from /start to /stop. */
    @JvmField val timer = AnimationTimer(HeartbeatCallback(this, 0), 5000)

    fun setAdapter(adapter: BaseAdapter) {
        this.adapter = adapter
        adapter.session = this
        adapter.eventListeners.add(PlayerEventListener(this))
        // The content's stop closes the view.
        adapter.eventListeners.add(object : EventListener2 {
            override fun onStop(params: HashMap<String, String>) = sendStop()
        })
    }

    fun sendRequest(path: String, params: Map<String, String?>) = dispatch(path, HashMap(params))

    /** Opens a view, once until it stops. */
    fun sendStart(params: Map<String, String?>?) {
        if (started) return
        started = true
        sendRequest("/start", tracker.buildParams("/start", params))
        timer.start2()
    }

    fun sendInit(params: Map<String, String?>?) {
        initSent = true
        sendRequest("/init", tracker.buildParams("/init", params))
    }

    /** Closes the open view: /stop, pings end, the next view starts over. */
    fun sendStop() {
        if (!started) return
        sendRequest("/stop", tracker.buildParams("/stop", null))
        timer.stop()
        reset()
        initSent = false
    }

    fun sendSeek(params: Map<String, String?>?) = sendRequest("/seek", tracker.buildParams("/seek", params))

    fun sendBeat(diffTime: Long) = sendRequest("/beat", hashMapOf("diffTime" to diffTime.toString()))

    /** An event outside a view (an error before start) opens one first. */
    fun refresh(params: Map<String, String?>?) = sendStart(params)
}
