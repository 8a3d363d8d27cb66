package app.stories.player

/** Whether touches on the stories pager are blocked by the overlay. */
enum class BlockState {
    Blocked,
    Unblocked,
}
