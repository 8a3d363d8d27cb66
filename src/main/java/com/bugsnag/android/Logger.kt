package com.bugsnag.android

/** Where the notifier writes its own diagnostics (see AndroidLogger for the levels). */
interface Logger {
    fun debug(msg: String)
    fun info(msg: String)
    fun warn(msg: String)
    fun error(msg: String)
    fun debugException(msg: String, throwable: Exception)
    fun warnThrowable(msg: String, throwable: Throwable?)
    fun errorThrowable(msg: String, throwable: Throwable?)
}

/** A component that can be described, switched on or off and flushed. */
interface ComponentInfo {
    fun getLabel(): String
    fun isEnabled(): Boolean
    fun flush()
}
