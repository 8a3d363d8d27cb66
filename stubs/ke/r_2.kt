// Stands in for okio's source opener (renamed r_2): m wraps a source in a buffered source; a is the shared instance.
package ke

import okio.Source
import okio.buffer

class r_2 {
    fun m(source: Source): n = source.buffer()

    companion object {
        @JvmField
        val a = r_2()
    }
}
