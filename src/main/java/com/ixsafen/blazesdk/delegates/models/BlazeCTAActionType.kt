package com.ixsafen.blazesdk.delegates.models

/**
 * What a call-to-action opens: a deep link into the app or a web page.
 */
enum class BlazeCTAActionType {
    DEEPLINK,
    WEB,
}
