package app.ui

/** How a player button that is not shown goes away: HIDE keeps its space, GONE gives it up. */
enum class ButtonVisibilityMode { HIDE, GONE }
