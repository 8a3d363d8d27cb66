// Stands in for Coil's network observer (renamed): on a network change, tells its listener whether any
// network is still online.
package connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkObserver(val connectivityManager: ConnectivityManager, val listener: (Boolean) -> Unit) {
    companion object {
        @JvmStatic
        fun handleNetworkChange(observer: NetworkObserver, network: Network, online: Boolean) {
            val manager = observer.connectivityManager
            val anyOnline = manager.allNetworks.any {
                if (it == network) online
                else manager.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
            observer.listener(anyOnline)
        }
    }
}
