/*
 * Device orientation as reported in video analytics orientation props.
 */
package com.ixsafen.blazesdk.analytics.enums

enum class BlazeAnalyticsOrientation {
    PORTRAIT,
    LANDSCAPE
}
