package com.ixsafen.blazesdk.features.videos.players.ui

/** The videos player under its short name. */
typealias a_2 = VideosPlayerView
