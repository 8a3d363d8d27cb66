package playback

/** What the play/pause button of a page shows: whether it is shown, whether it shows playing, and whether a tap on the page toggles. */
data class PlayButtonState(val isVisible: Boolean, val isPlaying: Boolean, val isClickable: Boolean = true)
