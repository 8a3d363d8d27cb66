// Stands in for Media3's IMA extension ads loader: knows the player it serves; with no ad service here it loads
// no ads and fires no events, so the IMA settings and listeners it is built with go unused.
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.ads.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

class ImaAdsLoader private constructor() : AdsLoader {
    var player: Player? = null
        private set

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
    }

    class Builder(private val context: Context) {
        fun setImaSdkSettings(settings: ImaSdkSettings) = this

        fun setAdEventListener(listener: AdEvent.AdEventListener) = this

        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener) = this

        fun build() = ImaAdsLoader()
    }
}
