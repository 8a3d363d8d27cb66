package actions

/**
 * Actions sent to the open player screens; each screen acts on the ones meant for it.
 */
enum class PlayerAction {
    DISMISS_STORIES_PLAYER,
    DISMISS_MOMENTS_PLAYER,
    DISMISS_VIDEOS_PLAYER,
}
