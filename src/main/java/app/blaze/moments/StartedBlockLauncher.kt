/*
 * Runs ViewModelFlowCollector.collect each time the fragment reaches STARTED; repeatOnLifecycle
 * cancels it whenever the lifecycle drops below STARTED.
 */
package app.blaze.moments

import androidx.lifecycle.Lifecycle

class StartedBlockLauncher(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            { ViewModelFlowCollector.collect(this, fragment) }
        )
    }
}
