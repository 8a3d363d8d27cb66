package util

/**
 * Keeps the current network type (0 unknown, 1 offline, 2 wifi, 3 2G, 4 3G, 5 4G, 6 cellular, 7
 * ethernet, 8 other, 9 5G SA, 10 5G NSA) and tells its listeners when it changes.
 */
class NetworkStateListener {
    var networkType = 0
        private set
    val listeners = mutableListOf<(Int) -> Unit>()

    companion object {
        @JvmStatic
        fun updateNetworkType(listener: NetworkStateListener, networkType: Int) {
            if (listener.networkType == networkType) return
            listener.networkType = networkType
            listener.listeners.forEach { it(networkType) }
        }
    }
}
