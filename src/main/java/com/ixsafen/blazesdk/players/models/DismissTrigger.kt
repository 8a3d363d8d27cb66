package com.ixsafen.blazesdk.players.models

/** What dismissed a player shown as a sheet. */
enum class DismissTrigger {
    SWIPE_DOWN,
}
