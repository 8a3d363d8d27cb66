/*
 * Collects the view model's enabled state and forwards each value to a new BooleanPageUpdater,
 * which acts only on true values while the view is ready.
 */
package app.blaze.moments

import app.blaze.dispatch.PlayerViewModel
import kotlinx.coroutines.flow.collectLatest

class ViewModelStateCollector(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        (fragment.viewModel as PlayerViewModel)
            .enabledState
            .collectLatest {
                BooleanPageUpdater(fragment).emit(it)
            }
    }
}
