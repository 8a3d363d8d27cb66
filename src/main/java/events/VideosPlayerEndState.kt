package events

import actions.PlayerAction
import players.BasePlayerActivity

/**
 * Opening the videos player closes an open moments player.
 */
object VideosPlayerEndState {
    fun dismissPlayer() = BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_MOMENTS_PLAYER)
}
