package com.ixsafen.blazesdk.shared.models

/** What opened a player from an entry point. */
enum class BlazeEntryPointTriggerSource {
    ENTRYPOINT,
    PUSH_NOTIFICATION,
    UNIVERSAL_LINK,
}
