package playback

/** One-off requests a player view model makes of its view. */
sealed interface UiEvent {
    /** Close the player. */
    object Close : UiEvent

    /** Nothing to do; the player is idle again after an error. */
    object Idle : UiEvent

    object Noop : UiEvent

    /** Play the page again after a pause the player made. */
    object ResumePlayback : UiEvent
}
