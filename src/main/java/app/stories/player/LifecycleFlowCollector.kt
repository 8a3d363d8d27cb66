/*
 * Collects the view model's playback flow of (position, duration) pairs whenever the fragment is
 * at least STARTED, and pushes each pair into the page controller for the view pager's current
 * item. collectLatest drops work on an older emission once a newer one arrives. repeatOnLifecycle
 * keeps this call suspended until the lifecycle is destroyed, so it must run inside a coroutine.
 */
package app.stories.player

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.collectLatest
import app.stories.StoriesViewModel

internal class LifecycleFlowCollector(
    private val owner: StoriesFragment,
) {

    suspend operator fun invoke() {
        // Collection starts again each time the fragment reaches STARTED and is cancelled when it
        // drops below, so views get no updates while stopped.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            (owner.viewModel as StoriesViewModel).playbackFlow.collectLatest { (position, duration) ->
                val screenB = owner.binding
                // Emissions that arrive while canPlay() is false are dropped, not queued.
                if (!owner.canPlay()) {
                    return@collectLatest
                }
                // The page shown shows the page the player plays and holds the player's view.
                (owner.viewModel as StoriesViewModel).playingPage?.let { owner.pageController?.bindPlayable(screenB.blazeStoriesViewPager.currentItem, it) }
                owner.pageController?.bindStory(owner.playerRendererBridge, screenB.blazeStoriesViewPager.currentItem)
                owner.pageController?.updateProgress(screenB.blazeStoriesViewPager.currentItem, position, duration)
                // A null muted value falls back to false, so the current page is unmuted.
                owner.pageController?.setMutedAt(
                    (owner.viewModel as StoriesViewModel).muted.d() as Boolean? ?: false,
                    screenB.blazeStoriesViewPager.currentItem
                )
                owner.pageController?.updateCaptionsTime(
                    screenB.blazeStoriesViewPager.currentItem, position
                )
            }
        }
    }
}
