// Stands in for Glide's Util.assertMainThread (renamed).
package threads

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun assertMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "You must call this method on the main thread" }
    }
}
