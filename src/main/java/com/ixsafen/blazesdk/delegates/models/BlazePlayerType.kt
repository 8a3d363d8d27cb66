package com.ixsafen.blazesdk.delegates.models

/**
 * Which kind of player a delegate callback comes from.
 */
enum class BlazePlayerType {
    STORIES,
    MOMENTS,
    VIDEOS,
}
