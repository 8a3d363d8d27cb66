package playback

/** The play/pause button state, under the name the moments play-button updater reads it by. */
typealias Query = PlayButtonState
