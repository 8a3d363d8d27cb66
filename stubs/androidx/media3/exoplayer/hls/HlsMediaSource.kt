// Stands in for Media3's HlsMediaSource: its factory, made over a data-source factory.
package androidx.media3.exoplayer.hls

import datasource.DataSourceFactory
import mediasource.MediaSourceFactory

class HlsMediaSource {
    class Factory(@JvmField val dataSourceFactory: DataSourceFactory) : MediaSourceFactory
}
