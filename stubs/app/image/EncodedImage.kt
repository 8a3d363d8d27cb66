// Stands in for Fresco's EncodedImage under the name the decoder imports.
package app.image

typealias EncodedImage = image.EncodedImage
