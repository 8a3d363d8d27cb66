// Stands in for Fresco's DefaultImageDecoder (renamed): its platform and marker decoders and the static decode.
package decoding

import image.DecodedImage
import image.EncodedImage
import options.ImageDecodeOptions

open class DefaultDecoderHolder(@JvmField val platformDecoder: Any?, @JvmField val markerDecoder: Any?) {
    /** No image pipeline runs here: nothing is decoded. */
    open fun decodeStaticImage(source: EncodedImage, options: ImageDecodeOptions): DecodedImage? = null
}
