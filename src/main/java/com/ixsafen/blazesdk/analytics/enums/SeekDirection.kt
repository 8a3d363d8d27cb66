/*
 * Direction of a seek, reported with video analytics seek props.
 */
package com.ixsafen.blazesdk.analytics.enums

enum class SeekDirection {
    FORWARD,
    BACKWARD
}
