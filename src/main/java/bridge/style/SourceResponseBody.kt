/*
 * Wraps a source so that closing the wrapper closes that source.
 */
package bridge.style

internal data class SourceResponseBody(
    private val source: ke.n,
) : AutoCloseable {
    override fun close() {
        source.close()
    }
}
