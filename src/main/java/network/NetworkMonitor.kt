package network

import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Keeps the airplane-mode and connectivity state that the network receiver posts: message 10
 * (arg1 1 when airplane mode is on) and message 9 (the active NetworkInfo, null when none).
 */
class NetworkMonitor {
    var airplaneMode = false
        private set
    var activeNetwork: NetworkInfo? = null
        private set

    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10 -> airplaneMode = msg.arg1 == 1
                9 -> activeNetwork = msg.obj as NetworkInfo?
            }
        }
    }
}
