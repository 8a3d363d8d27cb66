package app.logging

/** Reports errors under one tag to the planted loggers. */
class ErrorReporter private constructor(private val tag: String) {
    fun report(error: Throwable) {
        logging.ErrorReporter.tag(tag).error(error)
    }

    companion object {
        @JvmStatic
        fun create(tag: String) = ErrorReporter(tag)
    }
}
