package app.common

/** Called on each tick of a timer with the ms since the previous one. */
fun interface TimeListener {
    fun onTick(diffTime: Long)
}
