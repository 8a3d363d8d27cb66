// Stands in for Glide's Util.assertMainThread (renamed): connectivity changes are handled on the main thread.
package lifecycle

import android.os.Looper

object Lifecycle {
    @JvmStatic
    fun checkState() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "You must call this method on the main thread" }
    }
}
