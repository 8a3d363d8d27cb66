// Stands in for Fresco's ImageDecodeOptions: how an image is to be decoded.
package options

class ImageDecodeOptions
