package com.ixsafen.blazesdk.analytics.enums

/** The kind of content an analytics event belongs to. */
enum class EventCategoryType {
    VIDEO,
    AD,
    WIDGET,
    STORY,
    INTERACTION
}
