package app.images

/** A failed image load and what made it fail. */
class ImageLoadError(val cause: Throwable?)
