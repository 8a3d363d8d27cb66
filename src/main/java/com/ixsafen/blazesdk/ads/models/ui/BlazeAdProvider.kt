package com.ixsafen.blazesdk.ads.models.ui

/** Who serves an ad; an ANIVIEW tag gets the app and advertising-id parameters. */
enum class BlazeAdProvider {
    ANIVIEW
}
