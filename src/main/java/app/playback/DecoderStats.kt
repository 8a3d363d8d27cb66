package app.playback

/** The decoder counters under the name the listener fan-out uses. */
typealias DecoderStats = playback.MediaEventListener
