package app.blaze.player

/** Playback status of a player, in the order of the player's own states (idle, buffering, ready, ended). */
enum class PlayerStatus { IDLE, BUFFERING, READY, ENDED }
