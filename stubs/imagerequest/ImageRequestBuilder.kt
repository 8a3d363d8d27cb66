// Stands in for Coil's ImageRequest (renamed): per-request placeholder factories, falling back to
// the loader's defaults.
package imagerequest

import imaging.ImageSource

class ImageRequestBuilder(
    val data: Any?,
    val fallbackFactory: (ImageRequestBuilder) -> ImageSource? = { null },
    val errorFactory: (ImageRequestBuilder) -> ImageSource? = { null },
    val defaults: Defaults = Defaults()
) {
    class Defaults(
        val fallbackFactory: (ImageRequestBuilder) -> ImageSource? = { null },
        val errorFactory: (ImageRequestBuilder) -> ImageSource? = { null }
    )
}

/** Stands in for Coil's ErrorResult: the image to show, the request and what went wrong. */
class ImageResult(val image: ImageSource?, val request: ImageRequestBuilder, val throwable: Throwable)
