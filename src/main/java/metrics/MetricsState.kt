package metrics

import android.os.HandlerThread

/** Process-wide state of the audience metrics: its worker thread and the advertising id. */
object MetricsState {
    @JvmField
    var workerThread: HandlerThread? = null

    @JvmField
    var advertisingId: String? = null
}
