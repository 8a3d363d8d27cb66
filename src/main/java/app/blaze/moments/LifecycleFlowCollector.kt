/*
 * Collects the view model's caption state only while the fragment's lifecycle is at least STARTED.
 * Each value goes to a fresh CaptionStateHandler, and collectLatest cancels a handler still
 * running when a newer value arrives.
 */
package app.blaze.moments

import androidx.lifecycle.flowWithLifecycle
import app.blaze.dispatch.PlayerViewModel
import kotlinx.coroutines.flow.collectLatest

class LifecycleFlowCollector(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        (fragment.viewModel as PlayerViewModel)
            .captionState
            .flowWithLifecycle(
                fragment.lifecycleOwner.lifecycle
            )
            .collectLatest {
                CaptionStateHandler(fragment).emit(it)
            }
    }
}
