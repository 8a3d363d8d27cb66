package com.bugsnag.android

/** One frame of a reported stack trace. */
class StackFrame(
    var method: String,
    var file: String?,
    var lineNumber: Number?,
    var inProject: Boolean?,
    var code: Map<String, Any?>?,
    var columnNumber: Number?
)

/** Value under [key] of a parsed JSON object, or null when absent. */
internal fun lookup(key: String, map: Map<String, Any?>): Any? = map[key]
