package com.ixsafen.blazesdk.ads.custom_native.models

/** A tracking pixel of a custom native ad: the address to call when [event] happens. */
data class BlazeTrackingPixel(val event: PixelAdsEvents, val url: String) {
    enum class PixelAdsEvents { AD_PAGE_COMPLETE }
}

/** A custom native ad shown as a story page, with its tracking pixels. */
data class BlazeCustomNativeAdModel(val adId: String, val trackingPixels: List<BlazeTrackingPixel>)
