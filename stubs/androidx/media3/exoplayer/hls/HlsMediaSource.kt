// Stands in for Media3's HlsMediaSource: its factory, made over a data-source factory; a source holds its item.
package androidx.media3.exoplayer.hls

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource

class HlsMediaSource {
    class Factory(@JvmField val dataSourceFactory: DataSource.Factory) : MediaSource.Factory {
        override fun createMediaSource(mediaItem: MediaItem): MediaSource = object : MediaSource {
            override val mediaItem = mediaItem
        }
    }
}
