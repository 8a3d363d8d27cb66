// Stands in for a renamed media-source binder: sets a file source on the platform media readers and
// makes frame bitmaps.
package app.dispatch

import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever

interface Dispatcher {
    fun setExtractorSource(extractor: MediaExtractor, source: Any?)

    fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?)

    fun createBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap
}
