package app.stories.player

import app.stories.PlaylistDirection
import app.stories.viewmodel.NavigationAction

/**
 * An interaction's request to move to the next or previous story: the pager moves, or at the first
 * or last story the player leaves, as for a page's own request.
 */
internal class TouchState(private val fragment: StoriesFragment) {
    suspend operator fun invoke(position: Pair<Boolean, PlaylistDirection>?) {
        val (isFirstOrLast, direction) = position ?: return
        val action = if (direction == PlaylistDirection.NEXT) NavigationAction.NAV_TO_NEXT else NavigationAction.NAV_TO_PREVIOUS
        ActionHandler(3, fragment).invoke(isFirstOrLast to action)
    }
}
