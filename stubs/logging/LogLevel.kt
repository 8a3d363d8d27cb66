// Stands in for NPAW Youbora's log level and log settings (renamed).
package logging

enum class LogLevel(val value: Int) {
    SILENT(6), ERROR(5), WARNING(4), NOTICE(3), DEBUG(2), VERBOSE(1)
}

object LogSettings {
    /** Lowest level written to logcat. */
    @JvmStatic
    var level: LogLevel = LogLevel.ERROR

    /** Line buffers that receive every logged line. */
    @JvmStatic
    var buffers: List<Any>? = null
}
