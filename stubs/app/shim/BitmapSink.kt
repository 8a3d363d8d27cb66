// Stands in for an image library's bitmap receiver (renamed in this build).
package app.shim

import android.graphics.Bitmap

fun interface BitmapSink {
    fun accept(bitmap: Bitmap)
}
