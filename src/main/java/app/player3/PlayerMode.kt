package app.player3

/** Whether the videos player hides the system bars. */
enum class PlayerMode { IMMERSIVE_OFF, IMMERSIVE_ON }
