package app.stories.player

/** What the user is dragging in the stories player, if anything. */
enum class DragState {
    IDLE,
    DRAGGING_VIEW_PAGER,
    DRAGGING_BOTTOM_SHEET,
}
