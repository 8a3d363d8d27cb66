package events

import actions.PlayerAction
import players.BasePlayerActivity

/**
 * Opening the videos player closes an open stories player.
 */
object VideosPlayerStartState {
    fun dismissPlayer() = BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_STORIES_PLAYER)
}
