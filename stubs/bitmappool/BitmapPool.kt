// Stand-in for Glide's bitmap pool interface (renamed in this build).
package bitmappool

import android.graphics.Bitmap

interface BitmapPool {
    fun put(bitmap: Bitmap)
}
