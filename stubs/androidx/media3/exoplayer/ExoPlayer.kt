// Stands in for Media3's ExoPlayer (a player engine): holds the media source it is given and its play
// state; it decodes and shows nothing.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.MediaSource

interface ExoPlayer : Player {
    fun setMediaSource(mediaSource: MediaSource)

    class Builder(private val context: Context) {
        fun setMediaSourceFactory(factory: MediaSource.Factory) = this

        fun build(): ExoPlayer = object : ExoPlayer {
            private var source: MediaSource? = null
            override var playWhenReady = false
            override val currentMediaItem: MediaItem? get() = source?.mediaItem

            override fun setMediaSource(mediaSource: MediaSource) {
                source = mediaSource
            }

            override fun prepare() {}

            override fun release() {
                source = null
            }
        }
    }
}
