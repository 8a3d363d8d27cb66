package logging

import android.util.Log

/**
 * The ad SDK's log calls: a tag and a message go to the platform log; long messages are written in
 * chunks the log accepts.
 */
object Maker {
    private const val CHUNK = 4000

    @JvmStatic
    fun logDebug(vararg args: Any?) {
        if (args.size >= 2) Log.d(args[0].toString(), args[1].toString())
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun logWarning(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun logException(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    @JvmStatic
    fun logErrorChunked(tag: String, message: String) {
        message.chunked(CHUNK).forEach { Log.e(tag, it) }
    }

    @JvmStatic
    fun logWarningChunked(tag: String, message: String) {
        message.chunked(CHUNK).forEach { Log.w(tag, it) }
    }

    @JvmStatic
    fun logWarnChunked(tag: String, message: String) = logWarningChunked(tag, message)

    @JvmStatic
    fun trace(vararg args: Any?) {
        if (args.size >= 2) Log.v(args[0].toString(), args[1].toString())
    }
}
