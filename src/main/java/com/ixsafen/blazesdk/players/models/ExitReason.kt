package com.ixsafen.blazesdk.players.models

/** Why a player session ended, under the name the moments page reports it by. */
typealias ExitReason = EndProgressionTrigger
