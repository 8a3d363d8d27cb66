package com.ixsafen.blazesdk.style.players.videos

/**
 * Look of the videos player a widget opens; handed from the widget to the player.
 */
class BlazeVideosPlayerStyle
