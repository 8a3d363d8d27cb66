package com.ixsafen.blazesdk.ads.banners

import android.content.Context
import android.view.View
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo

data class BlazeBannerAdRequest(
    val adUnitId: String,
    val width: Int,
    val height: Int,
    val extraInfo: BlazeContentExtraInfo?,
)

/** Told how a banner's load went. */
interface BlazeBannerAdsEventsListener {
    fun onAdLoaded()

    fun onAdFailed(error: String?)
}

/** The host's banner ad service: builds a banner view and starts loading it. */
interface BlazeGoogleBannerAdsHandler {
    fun createAndLoadAdBannerView(context: Context, request: BlazeBannerAdRequest, listener: BlazeBannerAdsEventsListener): View?
}
