package app.content

/** A player page under the name the playback code imports. */
typealias Playable = playables.Playable
