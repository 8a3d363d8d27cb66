package com.ixsafen.blazesdk.ads.custom_native

import com.ixsafen.blazesdk.ads.custom_native.models.BlazeCustomNativeAdModel

/** The host's custom native ads service, told of what happens to the ads it served. */
interface BlazeGoogleCustomNativeAdsHandler {
    enum class EventType { AD_PAGE_COMPLETE }

    fun onAdEvent(eventType: EventType, adModel: BlazeCustomNativeAdModel)
}
