package callbacks

/** Told when a piece of work starts, finishes, or the worker goes idle. */
interface EventCallback {
    fun onStarted()

    fun onFinished()

    fun onIdle()
}
