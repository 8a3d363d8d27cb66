package com.ixsafen.blazesdk.ads.ima.models

/** The IMA ad an event is about. */
data class BlazeImaAdInfo(
    val adId: String?,
    val adTitle: String?,
)
