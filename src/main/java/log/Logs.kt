package log

import android.util.Log

/** Error logging under a component's tag. */
object Logs {
    @JvmStatic
    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }
}
