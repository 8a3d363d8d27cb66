// Stands in for Media3's AdsLoader: loads and plays the ads of a player's items; its provider gives the
// loader for an item's ads configuration.
package androidx.media3.exoplayer.source.ads

import androidx.media3.common.MediaItem
import androidx.media3.common.Player

interface AdsLoader {
    fun setPlayer(player: Player?)

    fun release()

    fun interface Provider {
        fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader?
    }
}
