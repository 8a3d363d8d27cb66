package com.ixsafen.blazesdk.analytics.enums

/** How the user paused or resumed: pressing and holding the page, then releasing it. */
enum class PlaybackActionMethod { PRESS, RELEASE }
