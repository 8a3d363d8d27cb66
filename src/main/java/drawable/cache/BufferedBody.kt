package drawable.cache

internal class BufferedBody(
    val source: ke.n?,
    factory: () -> Any?,
    val timeout: o9.c_2,
) : SourceBase() {

    var closed = false

    override fun timeout() = timeout

    override fun close(): Unit = synchronized(this) {
        closed = true
        source?.let { c4.g_2.a(it) }
    }

    /**
     * Both methods lock this, so close cannot run between the closed check and handing out the
     * source.
     */
    override fun source(): ke.n = synchronized(this) {
        when {
            closed -> throw IllegalStateException("closed")
            // Without a buffered source there is nothing to reopen, so this path always fails.
            else -> source ?: ke.r_2.a.m(null!!)
        }
    }
}
