package com.ixsafen.blazesdk.players.models

/** Why a full-screen player was closed. */
enum class CloseReason { BACK_BUTTON, CLOSE_BUTTON }

/** The name the moments controls use for the close reason. */
typealias PlayerCloseReason = CloseReason
