package com.ixsafen.blazesdk.players.models

/** Where a player was opened from, under the name the widget click handler uses. */
typealias PanelLoader = PlayerEntrySource
