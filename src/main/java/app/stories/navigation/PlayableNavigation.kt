package app.stories.navigation

/** A move straight to one page of one story, by their places in the player's list. */
data class PlayableNavigation(val groupIndex: Int, val pageIndex: Int)
