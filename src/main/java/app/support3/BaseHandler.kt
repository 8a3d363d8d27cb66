package app.support3

/** Lifecycle callbacks of a handler that holds state until cleared, reset or disposed. */
interface BaseHandler {
    fun onCleared()

    fun onReset()

    fun onDisposed()
}
