// Stands in for Media3's MediaItem: a content URI and the ad tag its ads come from, made with a builder.
package androidx.media3.common

import android.net.Uri

class MediaItem private constructor(@JvmField val localConfiguration: LocalConfiguration?) {
    class LocalConfiguration(@JvmField val uri: Uri, @JvmField val adsConfiguration: AdsConfiguration?)

    class AdsConfiguration private constructor(@JvmField val adTagUri: Uri) {
        class Builder(private val adTagUri: Uri) {
            fun build() = AdsConfiguration(adTagUri)
        }
    }

    class Builder {
        private var uri: Uri? = null
        private var adsConfiguration: AdsConfiguration? = null

        fun setUri(uri: Uri?) = apply { this.uri = uri }

        fun setAdsConfiguration(adsConfiguration: AdsConfiguration?) = apply { this.adsConfiguration = adsConfiguration }

        fun build() = MediaItem(uri?.let { LocalConfiguration(it, adsConfiguration) })
    }
}
