package logging

/** Where a log line comes from: the simple name of the calling class. */
class LogSource(val tag: String) {
    companion object {
        @JvmStatic
        fun current(): LogSource {
            val caller = Throwable().stackTrace.drop(1).firstOrNull { it.className != LogSource::class.java.name }?.className ?: "Sdk"
            return LogSource(caller.substringAfterLast('.').substringBefore('$'))
        }
    }
}
