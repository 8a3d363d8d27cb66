// Stand-in for the analytics tracking SDK's handler thread, started on first use.
package tracking

import android.os.HandlerThread

object ThreadHolder {
    @JvmStatic
    val thread: HandlerThread by lazy { HandlerThread("tracking").apply { start() } }
}
