package com.ixsafen.blazesdk.style.players.stories

/**
 * Look of the story player a widget opens; handed from the widget to the player.
 */
class BlazeStoryPlayerStyle
