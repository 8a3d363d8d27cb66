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

/** An event handed over for delivery. */
class ReportEvent(val event: Event)
