package com.ixsafen.blazesdk.players.models

/** Why a player stopped with an error. */
enum class PlayerErrorReason {
    ASSETS_EXPIRY,
}
