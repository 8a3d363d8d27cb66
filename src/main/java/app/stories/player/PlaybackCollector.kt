/*
 * Collects the view model's playerStates and passes each to a new PlayerStateCollector;
 * collectLatest cancels an unfinished handler once a newer state arrives.
 */
package app.stories.player

import app.stories.StoriesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PlaybackCollector(private val fragment: StoriesFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        (fragment.viewModel as StoriesViewModel).playerStates.collectLatest {
            PlayerStateCollector(fragment).invoke(it)
        }
    }
}
