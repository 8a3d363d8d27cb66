package com.ixsafen.blazesdk.analytics.enums

/** The kind of content a widget shows. */
enum class ContentType { MOMENT, STORY, VIDEO }
