// Stands in for WorkManager's NetworkStateTracker (renamed): keeps the network state read from the
// ConnectivityManager.
package trackers

import android.net.ConnectivityManager

open class NetworkTracker(val connectivityManager: ConnectivityManager) {
    var state: NetworkTrackers.NetworkState? = null
        private set

    fun updateState(newState: NetworkTrackers.NetworkState) {
        state = newState
    }
}
