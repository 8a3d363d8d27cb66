package app.stories.player

import androidx.lifecycle.Lifecycle

/**
 * Runs PlaybackCollector while the fragment is at least STARTED, cancelling it below STARTED and
 * restarting it on return.
 */
internal class StartedPlaybackLauncher(private val fragment: StoriesFragment) {

    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PlaybackCollector(fragment).invoke(this)
        }
    }
}
