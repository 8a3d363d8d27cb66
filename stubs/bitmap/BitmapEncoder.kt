// Stand-in for Glide's bitmap encoder (renamed in this build): writes the bitmap to the file as PNG.
package bitmap

import android.graphics.Bitmap
import encoding.EncodeOptions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BitmapEncoder {
    fun encode(resource: BitmapResource, file: File, options: EncodeOptions): Boolean = try {
        FileOutputStream(file).use { resource.get().compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: IOException) {
        false
    }
}
