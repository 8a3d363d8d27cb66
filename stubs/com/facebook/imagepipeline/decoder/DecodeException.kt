// Stands in for Fresco's DecodeException: a decode failure with the image it was for.
package com.facebook.imagepipeline.decoder

import image.EncodedImage

class DecodeException(message: String, val encodedImage: EncodedImage) : RuntimeException(message)
