/*
 * Turns log calls into output picked by the level fixed at construction: with ANDROID, Android's
 * Log under the "Bugsnag" tag; with SILENT, the private log helpers; with NO_OP, nothing. The
 * companion keeps one shared logger per level. It also builds a StackFrame from a map, and builds
 * Session objects either from a session file's name or from a new event. No state is kept beyond
 * the level, so a logger needs no setup or call order.
 */
package com.bugsnag.android

import core.SessionDefaults
import android.util.Log
import java.io.File
import java.util.UUID

internal class AndroidLogger(val level: Int) : Logger, ComponentInfo {

    override fun getLabel(): String = "unknown"

    override fun isEnabled() = true

    override fun debug(msg: String) {
        // Each log method branches on level without an else, so a level other than 0, 1 or 2 logs
        // nothing at all.
        when (level) {
            ANDROID -> Log.d("Bugsnag", msg)
            SILENT -> logDebugMessage(msg)
            NO_OP -> {
            }
        }
    }

    override fun warn(msg: String) {
        when (level) {
            ANDROID -> Log.w("Bugsnag", msg)
            SILENT -> logWarning(msg)
            NO_OP ->{
            }
        }
    }

    override fun error(msg: String) {
        when (level) {
            ANDROID -> Log.e("Bugsnag", msg)
            SILENT -> logErrorMessage(msg)
            NO_OP -> {
            }
        }
    }

    override fun flush() {
        // ignored
    }

    override fun debugException(msg: String, throwable: Exception) {
        when (level) {
            ANDROID -> Log.d("Bugsnag", msg, throwable)
            SILENT -> logDebugWithError(msg, throwable)
            NO_OP -> {
            }
        }
    }

    override fun info(msg: String) {
        when (level) {
            ANDROID -> Log.i("Bugsnag", msg)
            SILENT -> logInfo(msg)
            NO_OP -> {
            }
        }
    }

    override fun errorThrowable(msg: String, throwable: Throwable?) {
        when (level) {
            ANDROID -> Log.e("Bugsnag", msg, throwable)
            SILENT -> logErrorThrowable(msg, throwable)
            NO_OP -> {}
        }
    }

    override fun warnThrowable(msg: String, throwable: Throwable?) {
        when (level) {
            ANDROID -> Log.w("Bugsnag", msg, throwable)
            SILENT -> logErrorWithThrowable(msg, throwable)
            NO_OP -> {
            }
        }
    }

    private fun logDebugWithError(msg: String, e: Exception) {
    }

    private fun logWarning(msg: String) {
    }

    private fun logInfo(msg: String) {
    }

    private fun logDebugMessage(msg: String) {
    }

    private fun logErrorWithThrowable(msg: String, throwable: Throwable?) {
    }

    private fun logErrorMessage(msg: String) {
    }
    private fun logErrorThrowable(msg: String, throwable: Throwable?) {
    }
    companion object {
        internal const val ANDROID = 0

        internal const val NO_OP = 1

        internal const val SILENT = 2

        /**
         * These three shared loggers are the usual way to get one, so a new instance per level
         * isn't needed.
         */
        @JvmField
        val ANDROID_LOGGER = AndroidLogger(ANDROID)

        @JvmField
        val NO_OP_LOGGER = AndroidLogger(NO_OP)

        @JvmField
        val SILENT_LOGGER = AndroidLogger(SILENT)

        /**
         * A non-String "method", or a wrong non-null type under any other key, throws
         * ClassCastException from these casts; a missing optional key just gives null.
         */
        internal fun parseStackFrame(stacktraceElement: Map<String, Any?>): StackFrame {
            return StackFrame(
                lookup("method", stacktraceElement) as String,
                stacktraceElement["file"] as String?,
                stacktraceElement["lineNumber"] as Number?,
                stacktraceElement["inProject"] as Boolean?,
                stacktraceElement["code"] as Map<String, Any?>?,
                stacktraceElement["columnNumber"] as Number?
            )
        }

        internal fun parseSessionFile(file: File, defaults: SessionDefaults): Session {
            // Example "a_b_c.json": there is no suffix to remove, start is 2, end is 3, so the id
            // is "b"; a name with fewer than two underscores falls back to defaults.defaultName.
            val cleaned = file.name.removeSuffix("_startupcrash.json")
            val start = cleaned.indexOf("_") + 1
            val end = cleaned.indexOf("_", start)

            var id = if (start == 0 || end == -1 || end <= start) {
                null
            } else {
                cleaned.substring(start, end)
            } ?: defaults.defaultName
            // The timestamp is -1 unless the whole trimmed name before the extension parses as a
            // Long, which an underscore prevents.
            val timestamp = file.nameWithoutExtension.trim().toLongOrNull() ?: -1
            val suffix = file.nameWithoutExtension
            // Only "startupcrash" or "not-jvm" after the last underscore counts as a crash type;
            // "a_b_c" gives "".
            val crashType = suffix.substring(suffix.lastIndexOf("_") + 1).let {
                when (it) {
                    "startupcrash", "not-jvm" -> it
                    else -> ""
                }
            }

            // The error-type slug lies between the third and second underscores from the end: for
            // "a_b_c.json" n1 is 3, n2 is 1 and i1 is 0, so the slug is "a", split on commas and
            // matched against each ErrorType's desc.
            val name = file.name
            val n1 = name.lastIndexOf("_")
            val n2 = name.lastIndexOf("_", n1 - 1)
            val i1 = name.lastIndexOf("_", n2 - 1) + 1
            var errorTypes = emptySet<ErrorType>()
            if (i1 < n2) {
                val errorTypeSlug = name.substring(i1, n2)
                val nameMap = errorTypeSlug.split(",")
                errorTypes = ErrorType.values()
                    .filterTo(mutableListOf()) { nameMap.contains(it.desc) }.toSet()
            }

            return Session(id, "", timestamp, crashType, errorTypes)
        }


        /**
         * A ReportEvent supplies the name from its context, "startupcrash" when its app is
         * launching, and its own error types; any other event keeps the given name, or
         * defaults.defaultName if that is null or empty, with only ErrorType.C. The id is always a
         * random UUID, and startedAt is the current time in milliseconds.
         */
        internal fun createSession(
            event: Any?,
            name: String?,
            defaults: SessionDefaults
        ): Session {
            var sessionName = name
            val sessionId: String = UUID.randomUUID().toString()
            val startedAt = System.currentTimeMillis()

            val isStartupCrash = event is ReportEvent
            if (isStartupCrash) {
                event as ReportEvent
                sessionName = event.event.context
            } else if (name.isNullOrEmpty()) {
                sessionName = defaults.defaultName
            }
            val app = if (isStartupCrash) (event as ReportEvent).event.app else null

            val isLaunching: String =
                app?.isLaunching.let { i -> return@let if (i == true) "startupcrash" else "" }
            val errorTypes = if (isStartupCrash) {
                (event as ReportEvent).event.errorTypes()
            } else {
                setOf(ErrorType.C)
            }
            return Session(sessionName, sessionId, startedAt, isLaunching, errorTypes)
        }
    }
}
