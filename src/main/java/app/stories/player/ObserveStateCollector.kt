/*
 * Collects closed-caption updates while the host lifecycle is at least STARTED; collectLatest
 * cancels an unfinished handler when newer captions arrive.
 */
package app.stories.player

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.collectLatest

class ObserveStateCollector (private val host: StoriesFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        host.viewModel.closedCaptionsFlow
            .flowWithLifecycle(host.lifecycleOwner.lifecycle)
            .collectLatest(PageSelectionCollector(host))
    }
}
