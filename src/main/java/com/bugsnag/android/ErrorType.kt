package com.bugsnag.android

/** Kind of code an error came from; [desc] is the name written in payloads and file names. */
enum class ErrorType(val desc: String) {
    UNKNOWN(""),
    ANDROID("android"),
    REACTNATIVEJS("reactnativejs"),
    C("c")
}
