// Stands in for Fresco's BitmapUtil under this build's other renamed name: bytes a bitmap takes, per bitmap and per pixel.
package bitmaps

import android.graphics.Bitmap

object BitmapUtil {
    @JvmStatic
    fun getSizeInBytes(width: Int, height: Int, config: Bitmap.Config): Int = app.bitmaps.BitmapUtil.getBitmapSize(width, height, config)

    @JvmStatic
    fun getPixelSize(config: Bitmap.Config): Int = app.bitmaps.BitmapUtil.getBitmapSize(1, 1, config)
}
