// Stands in for Fresco's decoded-image classes (renamed): CloseableImage with extras (BaseDecodedImage),
// CloseableStaticBitmap (StaticBitmapImage), QualityInfo (QualityLevel) and EncodedImage (SourceImage).
package image

import android.graphics.Bitmap
import app.references.CloseableReference

typealias SourceImage = EncodedImage

typealias QualityLevel = EventBuilder

abstract class BaseDecodedImage : DecodedImage {
    val extras = HashMap<String, Any?>()

    companion object {
        @JvmField
        val supportedExtras: Set<String> = setOf("is_rounded")
    }
}

class StaticBitmapImage(
    bitmap: CloseableReference<Bitmap>,
    val qualityInfo: QualityLevel,
    val rotationAngle: Int,
    val exifOrientation: Int,
) : BaseDecodedImage() {
    /** The bitmap, taken before the caller closes its reference. */
    val bitmap: Bitmap = bitmap.get()

    override fun close() {}
}
