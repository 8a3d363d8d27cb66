package com.ixsafen.blazesdk.analytics.enums

/** Format of the thumbnail a widget item was showing when it was clicked. */
enum class ThumbnailFormat {
    Image,
}
