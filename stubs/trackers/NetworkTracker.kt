// Stands in for WorkManager's NetworkStateTracker (renamed): keeps the network state read from the
// ConnectivityManager and tells its listeners when it changes.
package trackers

import android.net.ConnectivityManager

open class NetworkTracker(val connectivityManager: ConnectivityManager) {
    var state: NetworkTrackers.NetworkState? = null
        private set
    val listeners = mutableListOf<(NetworkTrackers.NetworkState) -> Unit>()

    fun updateState(newState: NetworkTrackers.NetworkState) {
        if (newState == state) return
        state = newState
        listeners.toList().forEach { it(newState) }
    }
}
