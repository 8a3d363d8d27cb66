/*
 * Routes Android connectivity callbacks to one of several owners, chosen by the integer kind given
 * at construction. Kind 0 drives a NetworkMonitor by storing the current network and capabilities,
 * then either publishing at once or scheduling an update. Kind 1 hands availability changes to
 * NetworkObserver, and kind 2 posts a DeferredTask to the main-thread handler. Kind 3 logs the
 * event and makes a NetworkTracker re-read its state. Any event a kind does not handle falls
 * through to the base NetworkCallback.
 */
package app.network

import ad.session.DeferredTask
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import androidx.work.s_2 as Logger
import connectivity.NetworkObserver
import threading.MainThread
import trackers.NetworkTracker
import trackers.NetworkTrackers

// Network callback forwarding events to its owner; kind selects the owner's type and handling.
class NetworkCallbackAdapter(
    val owner: Any,
    val kind: Int,
) : ConnectivityManager.NetworkCallback() {
    /**
     * Kinds 1 and 2 pass true here and false in onLost, so one code path serves both directions.
     * Kind 2 builds the task around this adapter and posts it, so its work runs on the main thread
     * and not on the callback's thread. Kind 0 waits for the scheduled update instead of
     * publishing at once.
     */
    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                val monitor = this.owner as NetworkMonitor
                monitor.network = network
                monitor.scheduleUpdate(250)
            }
            1 -> NetworkObserver.handleNetworkChange(this.owner as NetworkObserver, network, true)
            2 -> {
                val task = DeferredTask(this, true, 4)
                val handler = MainThread.handler()
                handler.post(task)
            }
            else -> super.onAvailable(network)
        }
    }

    /**
     * Kind 0 stores the network and capabilities together and publishes right away. Kind 3 ignores
     * the passed capabilities except for logging, and instead rebuilds its state from the
     * tracker's own ConnectivityManager.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (kind) {
            0 -> {
                val monitor = this.owner as NetworkMonitor
                monitor.network = network
                monitor.capabilities = networkCapabilities
                monitor.publish()
            }
            3 -> {
                val logger = Logger.d()
                val message = "Network capabilities changed: $networkCapabilities"
                logger.a(NetworkTrackers.TAG, message)
                val tracker = this.owner as NetworkTracker
                tracker.updateState(NetworkTrackers.readNetworkState(tracker.connectivityManager))
            }
            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        when (kind) {
            0 -> {
                val monitor = this.owner as NetworkMonitor
                // The network is replaced only if one is already recorded. A link change arriving
                // after onLost or onUnavailable has set it to null therefore does not bring it
                // back, though the update is still scheduled.
                if (monitor.network != null) {
                    monitor.network = network
                }
                monitor.scheduleUpdate(250)
            }
            else -> super.onLinkPropertiesChanged(network, linkProperties)
        }
    }

    /**
     * Only the network is refreshed here. Capabilities recorded earlier stay in place, so the
     * published state still carries them while the network is being lost.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        when (kind) {
            0 -> {
                val monitor = this.owner as NetworkMonitor
                monitor.network = network
                monitor.publish()
            }
            else -> super.onLosing(network, maxMsToLive)
        }
    }

    /**
     * Kind 0 clears both fields before publishing, so later reads see no network. The else branch
     * catches every kind other than 0 to 2, so kind 3 and any higher kind are treated as a
     * NetworkTracker.
     */
    override fun onLost(network: Network) {
        when (kind) {
            0 -> {
                val monitor = this.owner as NetworkMonitor
                monitor.network = null
                monitor.capabilities = null
                monitor.publish()
            }
            1 -> NetworkObserver.handleNetworkChange(this.owner as NetworkObserver, network, false)
            2 -> {
                val task = DeferredTask(this, false, 4)
                val handler = MainThread.handler()
                handler.post(task)
            }
            else -> {
                val logger = Logger.d()
                val message = "Network connection lost"
                logger.a(NetworkTrackers.TAG, message)
                val tracker = this.owner as NetworkTracker
                tracker.updateState(NetworkTrackers.readNetworkState(tracker.connectivityManager))
            }
        }
    }

    /**
     * For kind 0 this clears the network and capabilities just as onLost does, so the monitor ends
     * in the same empty state whether the request found no network or lost one.
     */
    override fun onUnavailable() {
        when (kind) {
            0 -> {
                val monitor = this.owner as NetworkMonitor
                monitor.network = null
                monitor.capabilities = null
                monitor.publish()
            }
            else -> super.onUnavailable()
        }
    }
}
