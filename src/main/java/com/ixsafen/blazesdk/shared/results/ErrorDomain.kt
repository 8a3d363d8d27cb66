package com.ixsafen.blazesdk.shared.results

/**
 * Area of the SDK an error comes from; its name is what reaches the host app.
 */
enum class ErrorDomain {
    GENERAL,
    INITIALIZATION,
    CONTENT_PREPARATION,
    WIDGET,
    ENTRY_POINT,
    PLAYER,
    USER_MANAGEMENT,
    UNIVERSAL_LINK,
    PUSH,
    CONTAINER,
    DATA_STORAGE,
    SHARING,
}
