// Stand-in for Timber's facade: the app holds its own copy of it as logging.ErrorReporter.
package timber.log

typealias Timber = logging.ErrorReporter
