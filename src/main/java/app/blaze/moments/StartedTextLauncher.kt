/*
 * Starts a new TextFlowCollector each time the fragment reaches STARTED; repeatOnLifecycle cancels
 * it once the lifecycle falls below STARTED.
 */
package app.blaze.moments

import androidx.lifecycle.Lifecycle

class StartedTextLauncher(
    private val fragment: MomentsFragment
) {

    suspend fun launch() {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            { TextFlowCollector(fragment).launch() }
        )
    }
}
