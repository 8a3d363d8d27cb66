package app.views

import android.util.DisplayMetrics
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** View-side state of the SDK: its main-thread scope, the jobs views started, and the screen size. */
object ViewUtils {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Jobs started for views; the app's pause cancels and clears them. */
    val pendingJobs = mutableListOf<PendingJob>()

    class PendingJob(val job: Job?)

    var displayMetrics: DisplayMetrics? = null
        private set

    /** Reads the screen metrics again, since they may change while the app is in the background. */
    fun initialize() {
        displayMetrics = BlazeSDK.getCurrActivityOrApplicationContext()?.resources?.displayMetrics
    }
}
