// Stands in for Fresco's CloseableReference leak handler (renamed in this build): told of a
// reference finalized without being closed.
package app.refs

interface Releaser {
    fun reportFinalized(ref: Reference<*>, stackTrace: Throwable?)
}
