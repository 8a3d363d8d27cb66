// Stand-in for MoEngage SDK's internal Logger: writes the SDK's messages (and any structured data) to the Android log.
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.logging.LogData

class Logger(private val tag: String) {

    fun log(
        logLevel: Int = LogLevel.DEBUG,
        throwable: Throwable? = null,
        logData: () -> List<LogData> = { emptyList() },
        message: () -> String
    ) = write(tag, logLevel, throwable) { message() + logData().joinToString("") { " ${it.key}=${it.value}" } }

    companion object {
        fun print(logLevel: Int = LogLevel.DEBUG, throwable: Throwable? = null, message: () -> String) =
            write("MoEngage", logLevel, throwable, message)

        private fun write(tag: String, logLevel: Int, throwable: Throwable?, message: () -> String) {
            val priority = when (logLevel) {
                LogLevel.ERROR -> Log.ERROR
                LogLevel.WARN -> Log.WARN
                LogLevel.INFO -> Log.INFO
                LogLevel.VERBOSE -> Log.VERBOSE
                else -> Log.DEBUG
            }
            // Log.isLoggable defaults to INFO, so this stub drops DEBUG and VERBOSE lines;
            // MoEngage filters by its configured log level instead.
            if (logLevel == LogLevel.NO_LOG || !Log.isLoggable(tag, priority)) return
            Log.println(priority, tag, message() + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
        }
    }
}
