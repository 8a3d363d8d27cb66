package com.bugsnag.android

/** A session as stored on disk or started by the client. */
data class Session(
    val name: String?,
    val id: String,
    val startedAt: Long,
    val crashType: String,
    val errorTypes: Set<ErrorType>
)

/** App state at the time of an event. */
class AppWithState(val isLaunching: Boolean?)

/** A captured error event; [context] names where it happened. */
class Event(var context: String?, val app: AppWithState?, private val types: Set<ErrorType>) {
    fun errorTypes(): Set<ErrorType> = types
}

/** An event handed over for delivery. */
class ReportEvent(val event: Event)
