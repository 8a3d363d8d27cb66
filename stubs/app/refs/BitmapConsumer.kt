// Stands in for an image pipeline's bitmap consumer (renamed in this build).
package app.refs

interface BitmapConsumer {
    fun consumeBitmap(item: Any?)
}
