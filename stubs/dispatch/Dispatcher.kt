// Stands in for a request library's dispatcher (renamed): a queue of work drained on the main looper.
package dispatch

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

class Dispatcher {
    val handler = Handler(Looper.getMainLooper())

    /** Runs the queued work in order until the queue is empty. */
    val idleTask = Runnable {
        while (true) (queue.poll() ?: break).run()
    }

    fun schedule(task: Runnable) {
        handler.post(task)
    }

    companion object {
        @JvmField
        val queue = ConcurrentLinkedQueue<Runnable>()
    }
}

object DispatchState {
    @JvmField
    val requestCount = AtomicInteger()

    @JvmStatic
    val dispatcher: Dispatcher by lazy { Dispatcher() }

    @JvmField
    @Volatile
    var active = false
}

object DispatchGuard {
    /** Fails when no main looper runs to take the dispatcher's messages. */
    @JvmStatic
    fun ensureInitialized() {
        checkNotNull(Looper.getMainLooper()) { "No main looper" }
    }
}
