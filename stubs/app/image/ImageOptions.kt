// Stands in for Fresco's request options (renamed): ResizeOptions, RotationOptions and
// ImageDecodeOptions, compared by value.
package app.image

data class ResizeOptions(val width: Int, val height: Int)

data class RotationOptions(val rotation: Int, val deferUntilRendered: Boolean) {
    companion object {
        /** Rotates by the image's own metadata. */
        @JvmStatic
        fun autoRotate(): RotationOptions = RotationOptions(-1, false)
    }
}

data class ImageDecodeOptions(val decodePreviewFrame: Boolean, val decodeAllFrames: Boolean) {
    companion object {
        @JvmStatic
        fun defaults(): ImageDecodeOptions = ImageDecodeOptions(false, false)
    }
}
