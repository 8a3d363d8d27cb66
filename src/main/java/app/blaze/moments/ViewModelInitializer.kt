/*
 * Loads the initial view model data, then launches collectViewModelData.
 */
package app.blaze.moments

import app.blaze.dispatch.PlayerViewModel

internal suspend fun MomentsFragment.viewModelInitializer() {
        (viewModel as PlayerViewModel).loadInitialData()
        this@MomentsFragment.launchInScope { collectViewModelData() }
    }
