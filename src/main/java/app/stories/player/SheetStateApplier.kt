/*
 * Sets the pager's current page to muted or unmuted from the expanded flag when the pager is
 * ready; StartedStateLauncher runs it on each start.
 */
package app.stories.player

import kotlinx.coroutines.CoroutineScope

class SheetStateApplier(private val host: StoriesFragment, private val expanded: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (host.isPagerReady()) {
            host.pageController?.setMutedAt(expanded, host.binding.blazeStoriesViewPager.currentItem)
        }
    }
}
