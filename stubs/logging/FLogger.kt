// Stands in for Fresco's FLog (renamed): formatted warnings to the Android log.
package logging

import android.util.Log

object FLogger {
    @JvmStatic
    fun warn(tag: String, message: String, vararg args: Any?) {
        Log.w(tag, String.format(message, *args))
    }
}
