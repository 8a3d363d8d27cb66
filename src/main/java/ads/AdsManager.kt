package ads

import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.app_configurations.models.ads.BlazeAdsPlacement

/** Ads state of one player: the placement in use and the last item an ad was fetched for. */
class AdsManager {
    var adsConfig: BlazeAdsPlacement? = null

    var lastViewedItem: Int = 0

    companion object {
        /** The configuration of the given type, if the list has one. */
        fun findAdsConfig(type: BlazeVideosAdsConfigType, configs: List<VideosAdsConfig>?): VideosAdsConfig? =
            configs?.firstOrNull { it.type == type }

        /** The ad to attach for [adInfo]; none without an ad unit. */
        fun buildAdModel(adInfo: AdInfo?): AdModel? {
            val unit = adInfo?.adUnitId
            if (unit.isNullOrBlank()) return null
            return AdModel(unit, adInfo.customParams.orEmpty())
        }
    }
}
