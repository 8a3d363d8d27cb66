package app.logconfig

/** Severity of an SDK log, from least to most severe; stored and compared by name. */
enum class LogLevel { DEBUG, INFO, WARN, ERROR, CRITICAL }
