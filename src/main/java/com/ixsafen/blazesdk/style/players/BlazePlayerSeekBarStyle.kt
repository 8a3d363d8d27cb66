package com.ixsafen.blazesdk.style.players

import com.ixsafen.blazesdk.style.shared.models.BlazeDp

/** A player's seek bar: its look while playing and while paused, and its margins. */
class BlazePlayerSeekBarStyle(
    var isVisible: Boolean = true,
    var playingState: BlazeSeekBarStyle = BlazeSeekBarStyle(),
    var pausedState: BlazeSeekBarStyle = BlazeSeekBarStyle(height = BlazeDp(6)),
    var horizontalMargin: BlazeDp = BlazeDp(16),
    var bottomMargin: BlazeDp = BlazeDp(0),
)
