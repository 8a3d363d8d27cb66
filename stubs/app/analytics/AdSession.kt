// Stands in for the NPAW analytics library's session base (renamed) and the NPAW service behind it: the
// requests of a view are kept in [requests], in order, instead of being sent to the service.
package app.analytics

import android.content.Context
import playeradapter.AdAdapter
import playeradapter.BaseAdapter
import playeradapter.BaseAdapter.Companion.fireStopWithoutParams

/** The analytics session of one content view and its ads. */
open class AdSession(val context: Context, @JvmField var config: AnalyticsConfig?) {
    @JvmField val tracker = AdTracker(this)
    @JvmField val account = AccountInfo()
    @JvmField val pingTimer = RequestTimer()
    @JvmField val beatTimer = RequestTimer()
    @JvmField val paramsHolder = ParamsHolder()

    /** The session view now running, if any (Java: getActiveSession()). */
    var activeSession: ActiveSession? = null
    val requests = mutableListOf<Pair<String, Map<String, String?>>>()

    /** The content's adapter. */
    @JvmField var adapter: BaseAdapter? = null
    var playerContext: BaseAdapter?
        get() = adapter
        set(value) { adapter = value }

    /** The ads' adapter. */
    @JvmField var adAdapter: AdAdapter? = null
    val playerListener: AdAdapter? get() = adAdapter

    var started = false
    var ended = false
    var adStarted = false
    var isAdBreakActive = false

    fun setAdsAdapter(adapter: AdAdapter) {
        adAdapter = adapter
        adapter.session = this
        adapter.eventListeners.add(AdSessionListener(this))
    }

    /** Detaches the ads adapter; with [stopAd] its view is stopped first, so the stop is still sent. */
    fun removeAdsAdapter(stopAd: Boolean) {
        playerListener?.let {
            if (stopAd) it.fireStopWithoutParams()
            it.eventListeners.removeAll { listener -> listener is AdSessionListener }
            it.session = null
        }
        adAdapter = null
    }

    /** Whether a config is set. */
    fun isSeekConfigured(): Boolean = config != null

    /** "pre" before the content has joined, "post" once it ended, else "mid". */
    fun adPosition(): String = when {
        ended -> "post"
        playerContext?.flags?.pinned != true -> "pre"
        else -> "mid"
    }

    open fun dispatch(path: String, params: HashMap<String, String?>) {
        requests += path to HashMap(params)
        tracker.eventParams.putAll(params)
    }

    /** Starts a new view: nothing started, no ad break, numbering from 1 again. */
    fun reset() {
        started = false
        ended = false
        adStarted = false
        isAdBreakActive = false
        tracker.reset()
    }
}
