package jobs

/** A unit of buffered work. */
fun interface Job {
    fun execute()
}
