package app.result

/** The API result root under the name its untyped callers use. */
typealias ApiResult = app.error.AbstractErrorBase
