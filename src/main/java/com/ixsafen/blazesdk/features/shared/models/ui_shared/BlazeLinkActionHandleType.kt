package com.ixsafen.blazesdk.features.shared.models.ui_shared

/**
 * How a link tapped in a player is handled: as a deep link, or by the delegate itself.
 */
enum class BlazeLinkActionHandleType {
    DEEPLINK,
    CUSTOM,
}
