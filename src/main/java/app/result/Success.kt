package app.result

/** A successful API result under the name its callers use. */
typealias Success = app.error.ApiSuccess
