package playback

/** Why playback pauses. */
sealed interface PauseReason {
    /** The media player changed state by itself, for instance at the end of the stream. */
    data class PlayerStateChanged(val state: mediaplayer.PlayerState) : PauseReason
}

/** The user paused. */
object UserPause : PauseReason

/** The system paused, for instance when the app went to the background. */
object SystemPause : PauseReason
