/*
 * Keeps the fragment's view model in step with the story view pager. It records the furthest page
 * reached, pauses playback while dragging and resumes it when idle. A newly selected page is
 * announced only once scrolling has stopped, and until then the call waits in pendingPageAction.
 */
package app.stories.player

import androidx.viewpager2.widget.ViewPager2
import app.ui.isScrollIdle
import com.ixsafen.blazesdk.players.models.NavigationTrigger

class PageChangeListener(
    private val fragment: StoriesFragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // A visible drag offset counts the next page as reached: at position 2 with a 30 pixel
        // offset, furthestPage becomes at least 3.
        if (positionOffsetPixels > 0) fragment.viewModel.furthestPage = kotlin.math.max(fragment.viewModel.furthestPage, position + 1)
    }

    override fun onPageSelected(position: Int) {
        fragment.viewModel.furthestPage = kotlin.math.max(fragment.viewModel.furthestPage, position)
        // A null binding yields null here and takes the deferred branch, the same as an active
        // scroll.
        when (fragment.binding?.blazeStoriesViewPager?.isScrollIdle()) {
            true -> fragment.onPageShown(position, fragment.navigationTrigger)
            // Deferred until the pager is idle again
            else -> fragment.pendingPageAction = { fragment.onPageShown(position, fragment.navigationTrigger) }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                fragment.viewModel.dragState = DragState.IDLE
                fragment.binding.blazeStoriesViewPager.isUserInputEnabled = true
                // A waiting page announcement runs instead of playback being resumed directly.
                when (val pending = fragment.pendingPageAction) {
                    null -> fragment.viewModel.setPlaybackActive(value = true)
                    else -> pending()
                }
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> {
                fragment.viewModel.dragState = DragState.DRAGGING_VIEW_PAGER
                fragment.viewModel.setPlaybackActive(value = false)
                // The trigger recorded here is the one a later onPageShown receives. Fake drags
                // come from code rather than touch, so they count as SKIP.
                fragment.navigationTrigger = when {
                    fragment.binding.blazeStoriesViewPager.isFakeDragging -> NavigationTrigger.SKIP
                    else -> NavigationTrigger.SWIPE
                }
            }

            ViewPager2.SCROLL_STATE_SETTLING -> {
                // Input stays disabled while settling and is turned back on only when the pager
                // reaches idle.
                fragment.binding.blazeStoriesViewPager.isUserInputEnabled = false
            }

            else -> Unit
        }
    }
}
