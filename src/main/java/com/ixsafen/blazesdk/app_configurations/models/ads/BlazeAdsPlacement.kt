package com.ixsafen.blazesdk.app_configurations.models.ads

/** Where ads go in a list of content. */
sealed interface BlazeAdsPlacement
