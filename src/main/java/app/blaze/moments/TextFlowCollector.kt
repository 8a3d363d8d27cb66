/*
 * Collects the view model's player state and hands each value to a new ResultStateHandler;
 * collectLatest cancels unfinished handling when a newer state arrives.
 */
package app.blaze.moments

import app.blaze.dispatch.PlayerViewModel
import kotlinx.coroutines.flow.collectLatest

class TextFlowCollector(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        (fragment.viewModel as PlayerViewModel)
            .playerState
            .collectLatest {
                ResultStateHandler(fragment).emit(it)
            }
    }
}
