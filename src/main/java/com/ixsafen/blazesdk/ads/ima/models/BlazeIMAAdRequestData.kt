package com.ixsafen.blazesdk.ads.ima.models

import com.ixsafen.blazesdk.ads.models.ui.BlazeAdProvider

/** One IMA ad request: the ad tag, the content's key-value context and the provider serving it. */
data class BlazeIMAAdRequestData(
    val adTag: String?,
    val context: Map<String, String>,
    val adProvider: BlazeAdProvider?
)
