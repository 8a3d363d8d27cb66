// Stands in for an audience-measurement SDK (renamed dotmetrics): its core with device ids and a message
// handler, the shared state, and the tracker. A plain stand-in: messages are taken and dropped.
package dotmetrics

import android.content.Context
import android.os.Handler
import android.os.Looper
import callbacks.TrackerCallback
import java.util.concurrent.atomic.AtomicInteger

class DotmetricsCore {
    var context: Context? = null
        private set
    val handler = Handler(Looper.getMainLooper())

    fun setContext(context: Context) {
        this.context = context
    }

    companion object {
        @JvmStatic var deviceId: String? = null
        @JvmStatic var androidId: String? = null
    }
}

object DotmetricsState {
    @JvmStatic var core: DotmetricsCore? = null
    @JvmStatic var activityCount = AtomicInteger(0)
    @JvmStatic var sessionCount = AtomicInteger(0)
}

object DotmetricsTracker {
    var listener: TrackerCallback? = null
        private set

    @JvmStatic
    fun reset() {
        listener = null
    }

    @JvmStatic
    fun setListener(callback: TrackerCallback) {
        listener = callback
    }
}
