// Stand-in for Glide's resource encoder interface (renamed in this build): writes data to a file.
package encoding

import java.io.File

interface FileEncoder {
    fun encode(data: Any?, file: File, options: EncodeOptions): Boolean

    fun encodeStrategy(options: EncodeOptions): Int
}
