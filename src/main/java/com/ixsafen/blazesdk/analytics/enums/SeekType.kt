package com.ixsafen.blazesdk.analytics.enums

/** What the user seeked with. */
enum class SeekType {
    SEEK_BAR,
    DOUBLE_TAP
}
