package transform

/** Guards one running resource transform; abort stops its worker thread. */
class TransformWatchdog(private val worker: Thread) {
    @Volatile
    @JvmField
    var running = true

    @Volatile
    var aborted = false
        private set

    fun abort() {
        aborted = true
        running = false
        worker.interrupt()
    }
}
