/*
 * Routes log calls by level: level 1 fans them out to every logger in ErrorReporter.loggers, and
 * any other level goes through log. For level 0, log sends messages of warning priority or higher
 * to Crashlytics along with any throwable, using a one-shot per-thread tag.
 */
package app.support

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import logging.ErrorReporter
import reporting.CacheEditor

class Logger2(@JvmField val level: Int) {

    @JvmField val tag = ThreadLocal<String>()

    fun info(message: String?, vararg args: Any?) {
        when (level) {
            // The literal 1 matches ALREADY_CONFIGURED; otherwise info is logged at DEBUG
            // priority, which level 0 then drops.
            1 -> for (logger in ErrorReporter.loggers) {
                logger.info(message, *args)
            }
            else -> log(DEBUG, null, message, *args)
        }
    }

    fun debug(
        message: String?,
        vararg args: Any?
    ) {
        when (this.level) {
            Logger2.ALREADY_CONFIGURED -> for (g in ErrorReporter.loggers) {
                g.debug(message, *args)
            }
            else -> log(DEBUG, null, message, *args)
        }
    }

    fun error(error: Throwable?) {
        when (this.level) {
            Logger2.ALREADY_CONFIGURED -> for (g in ErrorReporter.loggers) {
                g.error(error)
            }
            else -> log(ERROR, error, null)
        }
    }

    fun errorWithMessage(
        error: Throwable?,
        message: String?,
        vararg args: Any?
    ) {
        when (this.level) {
            Logger2.ALREADY_CONFIGURED -> for (g in ErrorReporter.loggers) {
                g.errorWithMessage(error, message, *args)
            }
            else -> log(ERROR, error, message, *args)
        }
    }

    fun log(
        priority: Int,
        throwable: Throwable?,
        message: String?,
        vararg args: Any?) {

        // The tag is read and cleared, so it applies to one message only; if unset, "null" appears
        // in the line.
        val tag = tag.get()
        if (tag != null) this@Logger2.tag.remove()

        // An empty message counts as null; with no throwable as well, nothing is logged.
        var message = if (message != null && message.length == 0) null else message
        if (message == null) {
            if (throwable == null) return
            message = getStackTraceString(throwable)
        } else {
            // Formatting runs only with args, so a lone "%" in a message without args is left as
            // is.
            if (args.size > 0) message = String.format(message, *args)
            if (throwable != null) {
                message =
                    StringBuilder(message).append("\n").append(getStackTraceString(throwable)).toString()
            }
        }
        when (level) {
            // Example: warn with tag "Net", "x=%d" and 5 logs "5/Net: x=5", as Log.WARN is 5;
            // VERBOSE and DEBUG are dropped.
            Logger2.LEVEL_RELEASE -> if (priority != VERBOSE && priority != DEBUG) {
                CacheEditor.crashlytics()?.log("$priority/$tag: $message")
                if (throwable != null) CacheEditor.crashlytics()?.recordException(
                    throwable)
            }
            else -> throw AssertionError("Missing override for log method.")
        }
    }

    fun warn(
        throwable: Throwable?,
        message: String?,
        vararg args: Any?
    ) {
        when (this.level) {
            Logger2.ALREADY_CONFIGURED -> for (g in ErrorReporter.loggers) {
                g.warn(throwable, message, *args)
            }
            else -> log(WARN, throwable, message, *args)
        }
    }

    /**
     * Renders the full printStackTrace output, causes included, into one string.
     */
    private fun getStackTraceString(throwable: Throwable): String {
        val writer = StringWriter(256)
        val printWriter = PrintWriter(writer, false)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        return writer.toString()
    }

    companion object {
        private const val LEVEL_RELEASE = 0
        const val ALREADY_CONFIGURED = 1
        const val VERBOSE = Log.VERBOSE
        const val DEBUG = Log.DEBUG
        const val WARN = Log.WARN
        const val ERROR = Log.ERROR

    }
}
