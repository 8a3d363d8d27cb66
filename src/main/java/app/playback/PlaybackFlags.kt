package app.playback

/** The flags of a running analytics session: whether it is enabled (started). */
class PlaybackFlags(@JvmField var enabled: Boolean = false)
