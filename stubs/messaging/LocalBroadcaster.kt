// Stands in for AndroidX LocalBroadcastManager (renamed): in-process broadcasts delivered on the main thread.
package messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class LocalBroadcaster private constructor(private val context: Context) {
    private val receivers = CopyOnWriteArrayList<Pair<BroadcastReceiver, IntentFilter>>()
    private val main = Handler(Looper.getMainLooper())

    fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        receivers.add(receiver to filter)
    }

    fun unregister(receiver: BroadcastReceiver) {
        receivers.removeAll { it.first === receiver }
    }

    /** Queues the intent for every receiver whose filter matches its action; false when none does. */
    fun send(intent: Intent): Boolean {
        val matching = receivers.filter { it.second.hasAction(intent.action) }.map { it.first }
        if (matching.isEmpty()) return false
        main.post { matching.forEach { it.onReceive(context, intent) } }
        return true
    }

    companion object {
        private var instance: LocalBroadcaster? = null

        @JvmStatic
        @Synchronized
        fun from(context: Context): LocalBroadcaster =
            instance ?: LocalBroadcaster(context.applicationContext ?: context).also { instance = it }
    }
}
