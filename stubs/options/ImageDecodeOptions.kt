// Stands in for Fresco's ImageDecodeOptions: how an image is to be decoded (the bitmap config).
package options

class ImageDecodeOptions(@JvmField val bitmapConfig: android.graphics.Bitmap.Config? = null)

typealias DecodeOptions = ImageDecodeOptions
