// Stands in for a renamed bitmap pool role: hands out bitmaps and takes them back.
package app.reuse

import android.graphics.Bitmap

interface Reusable {
    fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap

    fun recycleBitmap(bitmap: Bitmap)

    fun reset()
}
