package app.stories.playback

/** Something outside the page that pauses or resumes it. */
sealed interface PlaybackEvent

/** The share chooser opened over the player: the page pauses. */
object ShareOpened : PlaybackEvent

/** The sheet over the player closed: the page plays again. */
object SheetDismissed : PlaybackEvent
