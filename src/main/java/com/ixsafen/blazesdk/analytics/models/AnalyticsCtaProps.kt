package com.ixsafen.blazesdk.analytics.models

/** The CTA configuration reported with video events; [delaySeconds] only for delayed CTAs. */
data class AnalyticsCtaProps(
    val configType: CtaConfigType,
    val delaySeconds: Double?
) {
    enum class CtaConfigType {
        AlwaysVisible,
        VisibleAfterOverlayHidden
    }
}
