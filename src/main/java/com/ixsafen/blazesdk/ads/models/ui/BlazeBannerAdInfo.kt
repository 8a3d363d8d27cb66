package com.ixsafen.blazesdk.ads.models.ui

import com.ixsafen.blazesdk.ads.banners.BlazeBannerAdRequest

/** A banner ad slot of a story page: the ad unit and its size. */
data class BlazeBannerAdInfo(val adUnitId: String, val width: Int, val height: Int) {
    /** The request for this slot with the surrounding content; none without an ad unit. */
    fun asRequestData(extraInfo: BlazeContentExtraInfo?): BlazeBannerAdRequest? =
        if (adUnitId.isBlank()) null else BlazeBannerAdRequest(adUnitId, width, height, extraInfo)
}
