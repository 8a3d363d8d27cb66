package ads

import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.app_configurations.models.ads.BlazeAdsPlacement

/** Ad settings of a content item, or of the app config. */
data class AdInfo(
    val adUnitId: String? = null,
    val customParams: Map<String, String>? = null,
    val adsConfiguration: AdsConfiguration? = null
)

data class AdsConfiguration(val videosAdsConfigs: List<VideosAdsConfig>? = null)

data class VideosAdsConfig(val type: BlazeVideosAdsConfigType, val placement: BlazeAdsPlacement)

/** An ad request attached to an item. */
data class AdModel(val adUnitId: String, val customParams: Map<String, String>)

/** An ad shown as a page of the player. */
interface VideoAd {
    /** A skippable ad is left out of the pager. */
    val isSkippable: Boolean

    fun load(extraInfo: BlazeContentExtraInfo, onLoaded: (Boolean) -> Unit)
}
