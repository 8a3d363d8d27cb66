// Stands in for Fresco's Closeables (renamed): closes a stream, passing its IOException on.
package app.closeables

import java.io.Closeable

object CloseableUtils {
    @JvmStatic
    fun close(closeable: Closeable?) {
        closeable?.close()
    }
}
