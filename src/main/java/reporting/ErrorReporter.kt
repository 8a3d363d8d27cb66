package reporting

/** Reports a caught failure with what was being done, as [Reporter.report] does. */
object ErrorReporter {
    @JvmStatic
    fun report(error: Throwable, message: String) = Reporter.report("ErrorReporter", message, error)
}
