package app.imagedecode

import android.graphics.Bitmap
import android.graphics.ColorSpace
import app.image.EncodedImage
import app.references.CloseableReference

/**
 * Decodes encoded images into pooled bitmaps, either up to a length of the bytes or all of them.
 */
interface ImageDecoder {
    fun decodeSampled(encodedImage: EncodedImage, config: Bitmap.Config?, length: Int, space: ColorSpace?): CloseableReference<Bitmap>

    fun decodeNormally(encodedImage: EncodedImage, config: Bitmap.Config?): CloseableReference<Bitmap>
}
