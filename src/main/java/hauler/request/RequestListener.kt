package hauler.request

/** Told when a request's result has been cleared. */
interface RequestListener {
    fun onRequestCleared(result: HaulerResult)
}
