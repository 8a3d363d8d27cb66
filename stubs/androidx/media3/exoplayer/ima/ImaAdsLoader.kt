// Stands in for Media3's IMA extension ads loader: keeps the IMA settings, event and error listeners and
// the player it serves; with no ad service here it loads no ads and fires no events by itself.
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.ads.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

class ImaAdsLoader private constructor(
    @JvmField val imaSdkSettings: ImaSdkSettings?,
    @JvmField val adEventListener: AdEvent.AdEventListener?,
    @JvmField val adErrorListener: AdErrorEvent.AdErrorListener?,
) : AdsLoader {
    var player: Player? = null
        private set

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
    }

    class Builder(private val context: Context) {
        private var settings: ImaSdkSettings? = null
        private var eventListener: AdEvent.AdEventListener? = null
        private var errorListener: AdErrorEvent.AdErrorListener? = null

        fun setImaSdkSettings(settings: ImaSdkSettings) = apply { this.settings = settings }

        fun setAdEventListener(listener: AdEvent.AdEventListener) = apply { eventListener = listener }

        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener) = apply { errorListener = listener }

        fun build() = ImaAdsLoader(settings, eventListener, errorListener)
    }
}
