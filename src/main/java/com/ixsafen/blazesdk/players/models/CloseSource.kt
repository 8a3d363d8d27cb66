package com.ixsafen.blazesdk.players.models

/** What closed a player. */
enum class CloseSource {
    CLOSE_BUTTON,
}
