package com.ixsafen.blazesdk.app_configurations.models.ads

/** An ad on every [adsInterval]-th item. */
data class FixedAdsPlacement(val adsInterval: Int) : BlazeAdsPlacement
