package app.stories.model

/** What a player screen is asked to do to itself. */
enum class PlayerAction {
    DISMISS,
}
