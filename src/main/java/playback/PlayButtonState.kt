package playback

/** What the play/pause button of a page shows: whether it is shown and whether it shows playing. */
data class PlayButtonState(val isVisible: Boolean, val isPlaying: Boolean)
