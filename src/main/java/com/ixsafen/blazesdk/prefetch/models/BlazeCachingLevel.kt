package com.ixsafen.blazesdk.prefetch.models

/**
 * How much fetched content the SDK keeps on the device.
 */
enum class BlazeCachingLevel {
    DEFAULT,
    LOW,
    HIGH,
    EXTREME,
}
