package app.util

import app.device2.DataConverter

object TimeUtils {
    /** Logs a caught failure as an error line. */
    @JvmStatic
    fun logError(error: Throwable) = DataConverter.logError(error.toString())
}
