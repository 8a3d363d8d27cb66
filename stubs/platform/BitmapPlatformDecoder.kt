// Stands in for Fresco's PlatformDecoder (renamed): decodes a JPEG to a pooled bitmap.
package platform

import android.graphics.Bitmap
import android.graphics.ColorSpace
import app.references.CloseableReference
import image.EncodedImage

interface BitmapPlatformDecoder {
    fun decode(source: EncodedImage, config: Bitmap.Config?, length: Int, colorSpace: ColorSpace?): CloseableReference<Bitmap>
}
