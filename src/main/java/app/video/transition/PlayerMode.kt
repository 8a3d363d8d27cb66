package app.video.transition

/** What an inline container shows: nothing yet, the player, its placeholder, or an error. */
enum class PlayerMode { EMPTY, PLAYER, PLACEHOLDER, ERROR }
