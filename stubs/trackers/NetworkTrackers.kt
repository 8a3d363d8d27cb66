// Stands in for WorkManager's network-state helpers (renamed): the tracker's log tag and the state
// (connected, validated, metered, not roaming) read from a ConnectivityManager; the logger adds "WM-".
package trackers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkTrackers {
    data class NetworkState(
        val connected: Boolean,
        val validated: Boolean,
        val metered: Boolean,
        val notRoaming: Boolean,
    )

    @JvmField
    val TAG: String = "NetworkStateTracker"

    @Suppress("DEPRECATION")
    @JvmStatic
    fun readNetworkState(manager: ConnectivityManager): NetworkState {
        val info = manager.activeNetworkInfo
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return NetworkState(
            connected = info != null && info.isConnected,
            validated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,
            metered = manager.isActiveNetworkMetered,
            notRoaming = info != null && !info.isRoaming,
        )
    }
}
