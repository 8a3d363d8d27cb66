// Stands in for Coil's Image: something drawable that a request resolved to.
package imaging

open class ImageSource
