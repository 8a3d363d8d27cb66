// Stand-in for Glide's bitmap resource (renamed in this build): a bitmap that goes back to its pool.
package bitmap

import android.graphics.Bitmap
import bitmappool.BitmapPool

class BitmapResource(@JvmField val pool: BitmapPool, @JvmField val bitmap: Bitmap) {
    fun get(): Bitmap = bitmap

    fun recycle() = pool.put(bitmap)
}
