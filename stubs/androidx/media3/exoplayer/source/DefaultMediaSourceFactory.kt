// Stands in for Media3's DefaultMediaSourceFactory: makes the media source of an item over a data-source
// factory; no engine plays it, so the local ad components it is given go unused.
package androidx.media3.exoplayer.source

import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.ads.AdsLoader

class DefaultMediaSourceFactory(dataSourceFactory: DataSource.Factory) : MediaSource.Factory {
    fun setLocalAdInsertionComponents(adsLoaderProvider: AdsLoader.Provider, adViewProvider: AdViewProvider) = this

    override fun createMediaSource(mediaItem: MediaItem): MediaSource = object : MediaSource {
        override val mediaItem = mediaItem
    }
}
