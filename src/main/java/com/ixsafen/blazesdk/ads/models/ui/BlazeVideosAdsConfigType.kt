package com.ixsafen.blazesdk.ads.models.ui

/**
 * How ads are placed among videos.
 */
enum class BlazeVideosAdsConfigType {
    FIXED_PERCENTAGES,
}
