// Stands in for Glide's Util main-thread handler (renamed): one Handler on the main looper.
package threading

import android.os.Handler
import android.os.Looper

object MainThread {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun handler(): Handler = main
}
