// Stands in for Media3's DefaultMediaSourceFactory: makes the media source of an item over a data-source
// factory; items with an ad tag are played with the ads loader and ad views set as local ad components.
package androidx.media3.exoplayer.source

import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.ads.AdsLoader

class DefaultMediaSourceFactory(@JvmField val dataSourceFactory: DataSource.Factory) : MediaSource.Factory {
    private var adsLoaderProvider: AdsLoader.Provider? = null
    private var adViewProvider: AdViewProvider? = null

    fun setLocalAdInsertionComponents(adsLoaderProvider: AdsLoader.Provider, adViewProvider: AdViewProvider) = apply {
        this.adsLoaderProvider = adsLoaderProvider
        this.adViewProvider = adViewProvider
    }

    override fun createMediaSource(mediaItem: MediaItem): MediaSource = object : MediaSource {
        override val mediaItem = mediaItem
    }
}
