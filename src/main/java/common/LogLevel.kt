package common

/** The adapter's log levels are the analytics library's own. */
typealias LogLevel = logging.LogLevel
