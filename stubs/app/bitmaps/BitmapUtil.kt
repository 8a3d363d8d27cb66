// Stands in for Fresco's BitmapUtil (renamed): bytes a bitmap of a size and config takes.
package app.bitmaps

import android.graphics.Bitmap

object BitmapUtil {
    @JvmStatic
    fun getBitmapSize(width: Int, height: Int, config: Bitmap.Config): Int = width * height * when (config) {
        Bitmap.Config.ALPHA_8 -> 1
        Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
        Bitmap.Config.RGBA_F16 -> 8
        else -> 4
    }
}
