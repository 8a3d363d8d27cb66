/*
 * Collects the view model's blockStates and applies each through a new InteractionBlockCollector;
 * collectLatest drops an unfinished update once a newer state arrives.
 */
package app.stories.player

import app.stories.StoriesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class SecondaryFlowCollector(private val fragment: StoriesFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        (fragment.viewModel as StoriesViewModel).blockStates.collectLatest {
            InteractionBlockCollector(fragment).invoke(it)
        }
    }
}
