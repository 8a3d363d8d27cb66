/*
 * Starts a new ViewModelFlowCollector2 each time the fragment reaches STARTED; repeatOnLifecycle
 * cancels it once the lifecycle falls below STARTED.
 */
package app.blaze.moments

import androidx.lifecycle.Lifecycle

class StartedFlowLauncher(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            { ViewModelFlowCollector2(fragment).launch() }
        )
    }
}
