// Stand-in for Fresco's closeable image types (renamed in this build): a request is the image model slide.Slide,
// a bitmap request one that holds a static bitmap.
package image

import android.graphics.Bitmap

typealias Request = slide.Slide

interface BitmapRequest : slide.Slide

class ImageRequest(
    @JvmField val bitmap: Bitmap,
    @JvmField val rotationAngle: Int,
    @JvmField val exifOrientation: Int,
) : BitmapRequest
