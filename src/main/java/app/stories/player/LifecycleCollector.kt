/*
 * Runs ViewModelCollector each time the fragment reaches STARTED and cancels it when the fragment
 * drops below STARTED.
 */
package app.stories.player

import androidx.lifecycle.Lifecycle

class LifecycleCollector(
    private val fragment: StoriesFragment,
) : suspend () -> Unit {

    override suspend fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED, ViewModelCollector(fragment))
    }
}
