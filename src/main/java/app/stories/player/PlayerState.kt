package app.stories.player

/** What the stories player reports about the page it plays. */
enum class PlayerState {
    STATE_READY,
    STATE_INITIAL_PLAY_STARTED,
    STATE_PLAY_STARTED,
    STATE_PAUSED,
    STATE_BUFFERING,
    BUFFER_STARTED,
    BUFFER_ENDED,
    STATE_COMPLETED,
    ASSETS_EXPIRED,
}
