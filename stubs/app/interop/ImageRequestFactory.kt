// Stands in for Coil's ImageLoader factory (renamed): makes the loader on first use.
package app.interop

fun interface ImageRequestFactory {
    fun newImageLoader(): MultiAdapter
}
