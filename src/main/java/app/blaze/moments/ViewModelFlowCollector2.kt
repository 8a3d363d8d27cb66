/*
 * Collects the view model's interaction state and forwards each value to a new
 * InteractionStateCollector, cancelling unfinished handling when a newer value arrives.
 */
package app.blaze.moments

import app.blaze.dispatch.PlayerViewModel
import kotlinx.coroutines.flow.collectLatest

class ViewModelFlowCollector2(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        (fragment.viewModel as PlayerViewModel)
            .interactionState
            .collectLatest {
                InteractionStateCollector(fragment).emit(it)
            }
    }
}
