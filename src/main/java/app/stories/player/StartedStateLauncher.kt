/*
 * Reapplies the expanded-based mute state every time the host reaches STARTED, through
 * repeatOnLifecycle with SheetStateApplier.
 */
package app.stories.player

import androidx.lifecycle.Lifecycle

class StartedStateLauncher (
    private val host: StoriesFragment,
    private val expanded: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        host.repeatOnLifecycle(Lifecycle.State.STARTED, SheetStateApplier(host, expanded))
    }
}
