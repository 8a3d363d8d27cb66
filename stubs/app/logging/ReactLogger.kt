// Stands in for Fresco/React Native's FLog (renamed): formatted messages to android.util.Log.
package app.logging

import android.util.Log

object ReactLogger {
    @JvmStatic
    fun warn(tag: String, format: String, vararg args: Any?) {
        Log.w(tag, String.format(format, *args))
    }

    @JvmStatic
    fun logError(tag: String, format: String, vararg args: Any?) {
        Log.e(tag, String.format(format, *args))
    }
}
