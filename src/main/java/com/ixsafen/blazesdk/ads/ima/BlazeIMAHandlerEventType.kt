package com.ixsafen.blazesdk.ads.ima

/** The IMA ad events the SDK passes on to the app's IMA delegate. */
enum class BlazeIMAHandlerEventType {
    AD_STARTED,
    ALL_ADS_COMPLETED,
    AD_CLICKED,
    AD_COMPLETED,
    AD_LOADED,
    AD_PAUSED,
    AD_RESUMED,
    AD_SKIPPED,
    AD_TAPPED,
    AD_FIRST_QUARTILE,
    AD_MIDPOINT,
    AD_THIRD_QUARTILE,
    AD_REQUESTED,
}
