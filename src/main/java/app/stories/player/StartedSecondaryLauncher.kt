package app.stories.player

import androidx.lifecycle.Lifecycle

/**
 * Runs SecondaryFlowCollector while the fragment is at least STARTED, cancelling it below STARTED
 * and restarting it on return.
 */
internal class StartedSecondaryLauncher(private val fragment: StoriesFragment) {

    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SecondaryFlowCollector(fragment).invoke(this)
        }
    }
}
