/*
 * Starts a new ViewModelStateCollector each time the fragment reaches STARTED; repeatOnLifecycle
 * cancels it once the lifecycle falls below STARTED.
 */
package app.blaze.moments

import androidx.lifecycle.Lifecycle

class StartedStateLauncher(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            { ViewModelStateCollector(fragment).launch() }
        )
    }
}
