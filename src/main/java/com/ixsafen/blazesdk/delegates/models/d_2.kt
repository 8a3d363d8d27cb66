package com.ixsafen.blazesdk.delegates.models

/** What a player broadcast tells, under its short name. */
typealias d_2 = BroadcastEventType
