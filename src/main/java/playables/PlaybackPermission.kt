package playables

/** A play or pause the host app forces on the player. */
sealed interface PlaybackPermission

object ForcePlayPermission : PlaybackPermission

object ForcePausePermission : PlaybackPermission
