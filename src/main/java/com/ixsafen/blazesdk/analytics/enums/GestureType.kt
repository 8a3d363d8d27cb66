package com.ixsafen.blazesdk.analytics.enums

/** The gesture that triggered an action. */
enum class GestureType { CLICK, SWIPE }
