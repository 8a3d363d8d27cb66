package deferred

/** Work handed to another thread to be called there. */
fun interface DeferredCall {
    fun call()
}
