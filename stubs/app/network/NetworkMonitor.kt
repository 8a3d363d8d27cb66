// Stands in for React Native NetInfo's network-callback receiver (renamed): holds the last network and
// its capabilities and publishes the state, at once or after a delay.
package app.network

import android.net.Network
import android.net.NetworkCapabilities
import threading.MainThread

open class NetworkMonitor {
    var network: Network? = null
    var capabilities: NetworkCapabilities? = null
    private val update = Runnable { publish() }

    fun scheduleUpdate(delayMs: Long) {
        val handler = MainThread.handler()
        handler.removeCallbacks(update)
        handler.postDelayed(update, delayMs)
    }

    /** Sends the current state to whoever listens (JS's event in the library; nothing listens here). */
    open fun publish() {}
}
