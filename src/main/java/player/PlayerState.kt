package player

/** State of the shared player as a page shows it. */
enum class PlayerState {
    STATE_IDLE,
    STATE_BUFFERING,
    STATE_READY,
    STATE_COMPLETED,
    STATE_ERROR,
    STATE_COULD_NOT_LOAD,
    STATE_TIMEOUT,
    STATE_ASSETS_EXPIRED,
    STATE_DISMISSED,
}
