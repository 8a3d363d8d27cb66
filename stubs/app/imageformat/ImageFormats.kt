// Stands in for Fresco's ImageFormat and DefaultImageFormats (renamed).
package app.imageformat

/**
 * Unlike Fresco's ImageFormat, this carries no file extension.
 */
class ImageFormat(val name: String)

object ImageFormats {
    @JvmField val JPEG = ImageFormat("JPEG")
    @JvmField val PNG = ImageFormat("PNG")
    @JvmField val HEIF = ImageFormat("HEIF")
    @JvmField val GIF = ImageFormat("GIF")
    @JvmField val ANIMATED_WEBP = ImageFormat("WEBP_ANIMATED")
    @JvmField val BINARY_XML = ImageFormat("BINARY_XML")
    @JvmField val UNKNOWN = ImageFormat("UNKNOWN")
}
