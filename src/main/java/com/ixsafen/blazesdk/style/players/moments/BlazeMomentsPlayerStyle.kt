package com.ixsafen.blazesdk.style.players.moments

/**
 * Look of the moments player a widget opens; handed from the widget to the player.
 */
class BlazeMomentsPlayerStyle
