package app.result

/** Told of the result of a request a player made. */
interface SessionListener {
    fun onResult(p1: Any)
}
