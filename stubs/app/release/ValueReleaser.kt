// Stands in for Fresco's ResourceReleaser (renamed): closes a value once nothing holds it.
package app.release

interface ValueReleaser {
    fun closeQuietly(closeable: Any)
}
