// Stands in for an image library's I/O helper (renamed g_2): a closes a source, ignoring a failure to close.
package c4

import java.io.Closeable

object g_2 {
    fun a(closeable: Closeable) {
        try {
            closeable.close()
        } catch (_: Exception) {
        }
    }
}
