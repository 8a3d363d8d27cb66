// Stands in for the Open Measurement SDK's internals (renamed): activation, state, context store, the session
// registry, polling, view references, friendly obstructions, the session check and the JS bridge record.
package app.cylalix.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import app.cylalix.adsession.AdSession
import java.lang.ref.WeakReference

class Activation {
    @JvmField var active = false
}

object ActivationHolder {
    @JvmField val activation = Activation()
}

class OmidState {
    @JvmField var context: Context? = null
    @JvmField var receiver: BroadcastReceiver? = null
    @JvmField var successful = false
    @JvmField var enabled = false
    @JvmField var validityId: String? = null

    companion object {
        @JvmField val instance = OmidState()
    }
}

class ContextStore {
    @JvmField var context: Context? = null

    companion object {
        @JvmField val instance = ContextStore()
    }
}

/** The sessions made, and those running. */
class VolumeSnapshot {
    @JvmField val sessions = ArrayList<AdSession>()
    @JvmField val activeSessions = ArrayList<AdSession>()

    companion object {
        @JvmField val instance = VolumeSnapshot()
    }
}

/** The tree walk timer: its handler and callback while it runs, and the views pending a walk. Its source's one
 *  event, queued when the last session ends, drops the walk's pending views. */
class PollingController : tracking.TrackingController {
    @JvmField val pending = ArrayList<Any?>()
    override val source = object : tracking.EventSource {
        override val owner = eventqueue.EventQueue()
        override fun send() = pending.clear()
    }

    companion object {
        @JvmField val instance = PollingController()
        @JvmField var handler: Handler? = null
        @JvmField val callback = Runnable {}
        @JvmField val mainHandler = Handler(Looper.getMainLooper())
    }
}

class ViewReference(view: View?) : WeakReference<View>(view)

class FriendlyObstruction(view: View) {
    @JvmField val viewReference = ViewReference(view)
}

object AdSessionGuard {
    /** A finished session takes no more set-up. */
    @JvmStatic
    fun verify(session: AdSession) {
        check(!session.finished) { "AdSession is finished" }
    }
}

object CacheEditor {
    /** Calls the script's bridge method in the target web view. */
    @JvmStatic
    fun record(target: android.webkit.WebView?, method: String) = androidx.work.C_2.b(target, method)
}
