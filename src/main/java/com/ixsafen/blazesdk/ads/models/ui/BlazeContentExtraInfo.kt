package com.ixsafen.blazesdk.ads.models.ui

/** Extra info on the content around an ad, given to the ad request. */
data class BlazeContentExtraInfo(
    val previous: Map<String, String>? = null,
    val current: Map<String, String>? = null,
    val next: Map<String, String>? = null
)
