package network

import android.content.Context
import android.os.Handler
import android.os.Looper

/** While active, asks the TV's network monitor for a connectivity check every 10 seconds. */
class ConnectivityMonitor(@JvmField val context: Context) {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The check task (a TaskRunner of kind 5 over this monitor), reposting itself while active. */
    lateinit var checkTask: Runnable

    @Volatile
    @JvmField
    var active = false

    fun start(task: Runnable) {
        if (active) return
        checkTask = task
        active = true
        handler.post(checkTask)
    }

    fun stop() {
        active = false
        if (::checkTask.isInitialized) handler.removeCallbacks(checkTask)
    }
}
