package controls

/** The play/pause button state, under the name the moments adapter imports it by. */
typealias PlayButtonState = playback.PlayButtonState
