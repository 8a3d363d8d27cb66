// Stands in for Fresco's CloseableImage (renamed): a decoded image that holds memory until closed.
package image

import java.io.Closeable

interface DecodedImage : Closeable
