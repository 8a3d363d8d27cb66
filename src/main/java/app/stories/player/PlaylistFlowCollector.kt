/*
 * Collects the view model's playlistPosition values and passes each to a new TouchState,
 * cancelling an unfinished handler once a newer value arrives.
 */
package app.stories.player

import app.stories.StoriesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PlaylistFlowCollector(private val fragment: StoriesFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        (fragment.viewModel as StoriesViewModel).playlistPosition.collectLatest {
            TouchState(fragment).invoke(it)
        }
    }
}
