package playback

/**
 * Only Initial accepts a null playable; the other states always carry one.
 */
sealed class PlayerState {

    /**
     * Holds whatever playable is known before any preparation begins.
     */
    data class Initial(val playable: Playable?) : PlayerState()

    data class ReadyToPlay(val playable: Playable) : PlayerState()

    /**
     * The UI has to be prepared for [playable] before playback starts at [startingPositionMS].
     * [isAlreadyPlayingPlayable] tells whether [playable] is the one already playing.
     */
    data class ReadyToPrepareUI(
        val playable: Playable,
        val startingPositionMS: Long = 0,
        val isAlreadyPlayingPlayable: Boolean = false
    ) : PlayerState()
}
