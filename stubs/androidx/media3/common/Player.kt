// Stands in for Media3's Player: whether it plays once ready, the item it holds, prepare and release.
package androidx.media3.common

interface Player {
    var playWhenReady: Boolean
    val currentMediaItem: MediaItem?

    fun prepare()

    fun release()
}
