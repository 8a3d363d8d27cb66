package reporting

import logging.ErrorReporter

/** Reports a caught failure to the planted loggers and Crashlytics; critical ones are also logged as errors. */
object Reporter {
    @JvmStatic
    fun report(tag: String, message: String, error: Throwable) {
        ErrorReporter.tag(tag).warn(error, message)
        CacheEditor.crashlytics()?.recordException(error)
    }

    @JvmStatic
    fun reportCritical(tag: String, message: String, error: Throwable) {
        ErrorReporter.tag(tag).errorWithMessage(error, message)
        CacheEditor.crashlytics()?.recordException(error)
    }
}
